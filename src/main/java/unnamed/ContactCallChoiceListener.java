package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

/** Stores the choice made in the filter settings dialog and lets the preference show it. */
public class ContactCallChoiceListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public ContactCallChoiceListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setContactCallMode(activity, which);
		android.preference.Preference.OnPreferenceChangeListener l = activity.contactCallPref.getOnPreferenceChangeListener();
		if (l != null) l.onPreferenceChange(activity.contactCallPref, Integer.valueOf(which));
		dialog.dismiss();
	}
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

/** Stores the choice made in the filter settings dialog and lets the preference show it. */
public class ContactSmsChoiceListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public ContactSmsChoiceListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setContactSmsMode(activity, which);
		android.preference.Preference.OnPreferenceChangeListener l = activity.contactSmsPref.getOnPreferenceChangeListener();
		if (l != null) l.onPreferenceChange(activity.contactSmsPref, Integer.valueOf(which));
		dialog.dismiss();
	}
}

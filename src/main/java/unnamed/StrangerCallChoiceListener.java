package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

/** Stores the choice made in the filter settings dialog and lets the preference show it. */
public class StrangerCallChoiceListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public StrangerCallChoiceListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setStrangerCallMode(activity, which);
		android.preference.Preference.OnPreferenceChangeListener l = activity.strangerCallPref.getOnPreferenceChangeListener();
		if (l != null) l.onPreferenceChange(activity.strangerCallPref, Integer.valueOf(which));
		dialog.dismiss();
	}
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

/** Stores the choice made in the filter settings dialog and lets the preference show it. */
public class StrangeAddChoiceListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public StrangeAddChoiceListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setStrangeBlackMode(activity, which);
		android.preference.Preference.OnPreferenceChangeListener l = activity.strangeBlackPref.getOnPreferenceChangeListener();
		if (l != null) l.onPreferenceChange(activity.strangeBlackPref, Integer.valueOf(which));
		dialog.dismiss();
	}
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

/** Stores the choice made in the filter settings dialog and lets the preference show it. */
public class BlockDateChoiceListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public BlockDateChoiceListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setBlockDateMode(activity, which);
		android.preference.Preference.OnPreferenceChangeListener l = activity.blockDatePref.getOnPreferenceChangeListener();
		if (l != null) l.onPreferenceChange(activity.blockDatePref, Integer.valueOf(which));
		dialog.dismiss();
	}
}

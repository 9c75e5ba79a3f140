package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

/** Stores the choice made in the filter settings dialog and lets the preference show it. */
public class AutoWhiteChoiceListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public AutoWhiteChoiceListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setAutoWhiteMode(activity, which);
		android.preference.Preference.OnPreferenceChangeListener l = activity.autoWhitePref.getOnPreferenceChangeListener();
		if (l != null) l.onPreferenceChange(activity.autoWhitePref, Integer.valueOf(which));
		dialog.dismiss();
	}
}

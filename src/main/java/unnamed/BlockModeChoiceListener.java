package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

/** Stores the choice made in the filter settings dialog and lets the preference show it. */
public class BlockModeChoiceListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public BlockModeChoiceListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setBlockMode(activity, which);
		android.preference.Preference.OnPreferenceChangeListener l = activity.blockModePref.getOnPreferenceChangeListener();
		if (l != null) l.onPreferenceChange(activity.blockModePref, Integer.valueOf(which));
		dialog.dismiss();
	}
}

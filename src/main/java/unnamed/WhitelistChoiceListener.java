package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

/** Stores the choice made in the filter settings dialog and lets the preference show it. */
public class WhitelistChoiceListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public WhitelistChoiceListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setWhitelistMode(activity, which);
		android.preference.Preference.OnPreferenceChangeListener l = activity.whitelistPref.getOnPreferenceChangeListener();
		if (l != null) l.onPreferenceChange(activity.whitelistPref, Integer.valueOf(which));
		dialog.dismiss();
	}
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

/** Stores the choice made in the filter settings dialog and lets the preference show it. */
public class BlacklistChoiceListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public BlacklistChoiceListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setBlacklistMode(activity, which);
		android.preference.Preference.OnPreferenceChangeListener l = activity.blacklistPref.getOnPreferenceChangeListener();
		if (l != null) l.onPreferenceChange(activity.blacklistPref, Integer.valueOf(which));
		dialog.dismiss();
	}
}

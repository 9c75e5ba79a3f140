package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

/** Stores the choice made in the filter settings dialog and lets the preference show it. */
public class UnknownCallChoiceListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public UnknownCallChoiceListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setUnknownCallMode(activity, which);
		android.preference.Preference.OnPreferenceChangeListener l = activity.unknownCallPref.getOnPreferenceChangeListener();
		if (l != null) l.onPreferenceChange(activity.unknownCallPref, Integer.valueOf(which));
		dialog.dismiss();
	}
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

/** Stores the choice made in the filter settings dialog and lets the preference show it. */
public class ScenarioChoiceListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public ScenarioChoiceListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setScenarioMode(activity, which);
		android.preference.Preference.OnPreferenceChangeListener l = activity.scenarioModePref.getOnPreferenceChangeListener();
		if (l != null) l.onPreferenceChange(activity.scenarioModePref, Integer.valueOf(which));
		dialog.dismiss();
	}
}

package unnamed;

import android.preference.Preference;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.FilterRules;

/** Shows a new filter setting (an Integer) in the settings screen. */
public class ScenarioChangeListener implements Preference.OnPreferenceChangeListener {
	private final FilterRules activity;

	public ScenarioChangeListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		int v = ((Integer) newValue).intValue();
		activity.scenarioModePref.setSummary(activity.getText(R.string.current_state) + " " + FilterRules.getScenarioSummary(activity));
		activity.defaultModelPref.setEnabled(v == 1);
		return true;
	}
}

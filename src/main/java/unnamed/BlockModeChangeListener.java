package unnamed;

import android.preference.Preference;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.FilterRules;

/** Shows a new filter setting (an Integer) in the settings screen. */
public class BlockModeChangeListener implements Preference.OnPreferenceChangeListener {
	private final FilterRules activity;

	public BlockModeChangeListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		int v = ((Integer) newValue).intValue();
		activity.blockModePref.setSummary(activity.getText(R.string.current_state) + " " + FilterRules.getBlockModeSummary(activity));
		activity.busySmsPref.setEnabled(v == 2);
		FilterRules.setCallForwarding(activity, v);
		return true;
	}
}

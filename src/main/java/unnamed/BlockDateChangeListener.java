package unnamed;

import android.preference.Preference;

import com.belvatro.safe.harassfilter.FilterRules;

/** Shows a new filter setting (an Integer) in the settings screen. */
public class BlockDateChangeListener implements Preference.OnPreferenceChangeListener {
	private final FilterRules activity;

	public BlockDateChangeListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		int v = ((Integer) newValue).intValue();
		FilterRules.setBlockDateSummary(activity, v);
		return true;
	}
}

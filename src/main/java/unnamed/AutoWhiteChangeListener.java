package unnamed;

import android.preference.Preference;

import com.belvatro.safe.harassfilter.FilterRules;

/** Shows a new filter setting (an Integer) in the settings screen. */
public class AutoWhiteChangeListener implements Preference.OnPreferenceChangeListener {
	private final FilterRules activity;

	public AutoWhiteChangeListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		int v = ((Integer) newValue).intValue();
		activity.autoWhitePref.setSummary(FilterRules.getAutoWhiteSummary(activity));
		return true;
	}
}

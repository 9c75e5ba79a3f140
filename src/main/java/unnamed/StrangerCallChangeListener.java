package unnamed;

import android.preference.Preference;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.FilterRules;

/** Shows a new filter setting (an Integer) in the settings screen. */
public class StrangerCallChangeListener implements Preference.OnPreferenceChangeListener {
	private final FilterRules activity;

	public StrangerCallChangeListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		int v = ((Integer) newValue).intValue();
		activity.strangerCallPref.setSummary(activity.getText(R.string.current_state) + " " + activity.getResources().getStringArray(R.array.msg_block_modes)[v]);
		return true;
	}
}

package unnamed;

import android.preference.Preference;

import com.belvatro.safe.harassfilter.FilterRules;

/** Opens the busy reply text editor (dialog 1500), built fresh with the saved text. */
public class BusySmsClickListener implements Preference.OnPreferenceClickListener {
	private final FilterRules activity;

	public BusySmsClickListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.removeDialog(1500);
		activity.showDialog(1500);
		return true;
	}
}

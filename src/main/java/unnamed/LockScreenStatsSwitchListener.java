package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** Lock-screen statistics on or off (the counter reports what apps used while the screen was off). */
public class LockScreenStatsSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final FlowSettingActivity activity;

	public LockScreenStatsSwitchListener(FlowSettingActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		AppPrefs.setLockScreenStatsEnabled(activity, checked);
	}
}

package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** Automatic calibration by the operator's query SMS, for the card the page shows. */
public class AutoCalibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final FlowSettingActivity activity;

	public AutoCalibrateSwitchListener(FlowSettingActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (FlowSettingActivity.getSimSlot(activity) == 0) {
			AppPrefs.setAutoCalibrateEnabled(activity, checked);
		} else {
			AppPrefs.setAutoCalibrateEnabledSim2(activity, checked);
		}
	}
}

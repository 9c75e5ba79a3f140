package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** Idle hours at half, for the card the page shows (the hours are set from the row's icon). */
public class IdleHalvingSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final FlowSettingActivity activity;

	public IdleHalvingSwitchListener(FlowSettingActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (FlowSettingActivity.getSimSlot(activity) == 0) {
			AppPrefs.setIdleHalvingEnabled(activity, checked);
		} else {
			AppPrefs.setIdleHalvingEnabledSim2(activity, checked);
		}
	}
}

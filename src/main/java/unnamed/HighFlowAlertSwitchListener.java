package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** The high-use app alert on or off (the counter reports apps far over their usual use). */
public class HighFlowAlertSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final FlowSettingActivity activity;

	public HighFlowAlertSwitchListener(FlowSettingActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		AppPrefs.setHighFlowAlertEnabled(activity, checked);
	}
}

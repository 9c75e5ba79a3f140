package unnamed;

import android.view.View;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** The settings screen's card arrow: the page shows the other card's settings. */
public class SimSwitchClickListener implements View.OnClickListener {
	private final FlowSettingActivity activity;

	public SimSwitchClickListener(FlowSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		FlowSettingActivity.callToggleSimSlot(activity, v);
	}
}

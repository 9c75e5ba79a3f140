package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** Whether the float window may be dragged onto the status bar. */
public class StatusBarDragSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final FlowSettingActivity activity;

	public StatusBarDragSwitchListener(FlowSettingActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		AppPrefs.setStatusBarDragEnabled(activity, checked);
		FlowSettingActivity.setStatusBarChecked(activity, checked);
	}
}

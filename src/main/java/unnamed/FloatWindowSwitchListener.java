package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/**
 * The float window on or off; dragging it to the status bar can be chosen only while it is on
 * (the status bar's height is measured then).
 */
public class FloatWindowSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final FlowSettingActivity activity;

	public FloatWindowSwitchListener(FlowSettingActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		AppPrefs.setFloatWindowEnabled(activity, checked);
		activity.setItemEnabled(activity.statusBarDragRow, checked);
		activity.statusBarDragRow.setClickable(checked);
		if (checked) {
			FlowSettingActivity.callReadStatusBarHeight(activity);
		}
	}
}

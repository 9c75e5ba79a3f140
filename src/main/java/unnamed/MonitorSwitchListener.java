package unnamed;

import android.content.Intent;
import android.widget.CompoundButton;

import com.belvatro.safe.flowwatch.FlowSettingActivity;
import com.belvatro.safe.service.NetCounterService;

/**
 * The data-usage monitor on or off: the counter starts or stops, the rows that depend on it follow
 * (drag to the status bar only with the float window on), and with settings sync on the state
 * goes out.
 */
public class MonitorSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final FlowSettingActivity activity;

	public MonitorSwitchListener(FlowSettingActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		AppPrefs.setFlowMonitorEnabled(activity, checked);
		activity.setItemEnabled(activity.packageRow, checked);
		activity.setItemEnabled(activity.billingDayRow, checked);
		activity.setItemEnabled(activity.autoCalibrateRow, checked);
		activity.setItemEnabled(activity.floatWindowRow, checked);
		activity.setItemEnabled(activity.statusBarDragRow, checked && AppPrefs.isFloatWindowEnabled(activity));
		activity.setItemEnabled(activity.lockScreenStatsRow, checked);
		activity.lockScreenStatsRow.setClickable(checked);
		activity.setItemEnabled(activity.highFlowRow, checked);
		activity.setItemEnabled(activity.idleHalvingRow, checked);
		if (FlowSettingActivity.isDualSim(activity)) {
			activity.setPackageToggle(checked);
		}
		if (checked) {
			NetCounterService.start(activity);
		} else {
			activity.stopService(new Intent(activity, NetCounterService.class));
		}
		if (AppPrefs.isSyncEnabled(activity)) {
			new SyncRunnable(activity).run();
		}
	}
}

package unnamed;

import android.content.Context;

/** Clearing the per-app data counts ("清空流量数据"): the periods of the ranking start again now. */
public class FlowMonitorManager {
	private final Context context;

	private FlowMonitorManager(Context context) {
		this.context = context;
	}

	public static FlowMonitorManager getInstance(Context context) {
		return new FlowMonitorManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	/** The apps' use of this month and today counts from now. */
	public void clearStatistics() {
		AppsNetMonitorDbUtils db = AppsNetMonitorDbUtils.getInstance(context);
		db.updateRealtime();
		db.takeSnapshot(AppsNetMonitorDbUtils.SNAPSHOT_MONTH);
		db.takeSnapshot(AppsNetMonitorDbUtils.SNAPSHOT_DAY);
		DataStore.remove(12);
	}

	/** The lock-screen reports are dropped. */
	public void clearDetails() {
		AppsNetMonitorDbUtils.getInstance(context).clearLockFlows();
	}
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.service.SafeManagerService;

/**
 * The hourly heartbeat alarm: stamps the heartbeat time once per hour, tells the other components
 * the service is alive, and sets the next alarm.
 */
public class HeartbeatReceiver extends BroadcastReceiver {
	private final SafeManagerService service;

	public HeartbeatReceiver(SafeManagerService service, Object unused) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SafeManagerService.doIsNewHour(service)) {
			AppPrefs.setLastHeartbeatTime(context, System.currentTimeMillis());
			context.sendBroadcast(new Intent("com.belvatro.safe.service.change"));
		}
		SafeManagerService.doScheduleHeartbeat(service);
	}
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.optimize.CleanCacheManagerService;
import com.belvatro.safe.service.SafeManagerService;

/**
 * "action_agj_safe_clean_monitor": starts the cache monitor, which reports the junk size for the
 * clean notification, while clean monitoring is on.
 */
public class CleanMonitorReceiver extends BroadcastReceiver {
	private final SafeManagerService service;

	public CleanMonitorReceiver(SafeManagerService service, Object unused) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppPrefs.isCleanMonitorEnabled(context)) {
			service.startService(new Intent(service, CleanCacheManagerService.class));
			CleanMonitorManager.start(context);
		}
	}
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.service.SafeManagerService;

/**
 * Settings changes ("service.change") and traffic refresh requests: the service reloads its
 * protection and app lock state.
 */
public class HighFlowReceiver extends BroadcastReceiver {
	private final SafeManagerService service;

	public HighFlowReceiver(SafeManagerService service, Object unused) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.refreshProtectedApps();
		SafeManagerService.doRefreshAppLock(service);
	}
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.service.PackageMonitorService;
import com.belvatro.safe.service.SafeManagerService;

/**
 * Package changes: the protected-app and app-lock lists are reloaded, and the foreground app is
 * checked again.
 */
public class PackageReceiver extends BroadcastReceiver {
	private final SafeManagerService service;

	public PackageReceiver(SafeManagerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.refreshProtectedApps();
		SafeManagerService.doRefreshAppLock(service);
		SafeManagerService.setLastPackage(service, null);
		// the install-time scan (PackageMonitorService: pname, action)
		if (intent.getData() != null) {
			context.startService(new Intent(context, PackageMonitorService.class)
					.putExtra("pname", intent.getData().getSchemeSpecificPart()).putExtra("action", intent.getAction()));
		}
	}
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.service.SafeManagerService;

/**
 * Screen off stops the foreground polling and relocks apps; screen on and unlock resume it, so an
 * app left open behind the lock screen asks for its password again.
 */
public class ScreenReceiver extends BroadcastReceiver {
	private final SafeManagerService service;

	public ScreenReceiver(SafeManagerService service, Object unused) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			SafeManagerService.setScreenMonitor(service, new ScreenMonitor(System.currentTimeMillis()));
			service.pauseAppLock();
			AppPrefs.setUnlockedPackage(context, "");
			SafeManagerService.setLastPackage(service, null);
		} else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
			if (Intent.ACTION_USER_PRESENT.equals(action)) {
				SafeManagerService.setScreenMonitor(service, null);
			}
			service.resumeAppLock();
		}
	}
}

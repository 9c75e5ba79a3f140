package unnamed;

import android.content.Context;

import com.belvatro.safe.service.SafeManagerService;

/** An SMS arrived while the service may not be running: the service is started to filter it. */
public class SmsEventHandler {
	public static void onSmsReceived(Context context) {
		if (!SafeManagerService.sRunning) {
			SafeManagerService.start(context);
		}
	}
}

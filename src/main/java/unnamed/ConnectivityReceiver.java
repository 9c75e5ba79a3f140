package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.service.SafeManagerService;

/** On a new connection, the caller locations that could not be looked up offline are looked up. */
public class ConnectivityReceiver extends BroadcastReceiver {
	private final SafeManagerService service;

	public ConnectivityReceiver(SafeManagerService service, Object unused) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PhoneUtil.getNetworkType(context) == -1) {
			return;
		}
		for (String number : AppPrefs.takePendingLocationNumbers(context)) {
			new CallLocationThread(service, number).start();
		}
	}
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.service.SafeManagerService;

/**
 * "com.belvatro.safe.getDataOnline": sends the traffic query SMS, on the SIM given by the
 * "simId" extra on dual-SIM phones.
 */
public class DataOnlineReceiver extends BroadcastReceiver {
	private final SafeManagerService service;

	public DataOnlineReceiver(SafeManagerService service, Object unused) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SimSupport.isDualSim(context) && intent.hasExtra("simId")) {
			SafeManagerService.doSendRequestForSim(service, intent.getIntExtra("simId", 0));
		} else {
			SafeManagerService.doSendPrimaryRequest(service);
		}
	}
}

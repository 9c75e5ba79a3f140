package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.belvatro.safe.service.SafeManagerService;

/**
 * Phone state of a dual-SIM phone (single-SIM phones use CallStateListener): a ringing call goes
 * through the block rules with the SIM it rings on, and the end of the call clears the call state.
 */
public class OutCallFilterReceiver extends BroadcastReceiver {
	private final SafeManagerService service;

	public OutCallFilterReceiver(SafeManagerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!SimSupport.isDualSim(context)) {
			return;
		}
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			SafeManagerService.setCallAreaReady(service, true);
			SafeManagerService.doHandleIncomingCall(service, number, true, SimHelper.getSimId(context, intent));
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			SafeManagerService.doClearIfNotRinging(service);
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			SafeManagerService.doOnCallEnded(service);
		}
	}
}

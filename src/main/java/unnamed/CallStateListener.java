package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.belvatro.safe.service.PlanTaskService;
import com.belvatro.safe.service.SafeManagerService;

/**
 * Call state of a single-SIM phone. For SafeManagerService a ringing call goes through the
 * block rules and the end of a call clears the call state; for PlanTaskService the end of the
 * call runs the plans held back during it.
 */
public class CallStateListener extends PhoneStateListener {
	private SafeManagerService service;
	private PlanTaskService planService;

	public CallStateListener(SafeManagerService service) {
		this.service = service;
	}

	public CallStateListener(PlanTaskService planService) {
		this.planService = planService;
	}

	@Override
	public void onCallStateChanged(int state, String number) {
		if (service != null) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				SafeManagerService.setCallAreaReady(service, true);
				SafeManagerService.doHandleIncomingCall(service, number, true, -1);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				SafeManagerService.doClearIfNotRinging(service);
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				SafeManagerService.doOnCallEnded(service);
				break;
			default:
				break;
			}
		} else if (planService != null && state == TelephonyManager.CALL_STATE_IDLE) {
			PlanTaskService.inCall = false;
			PlanTaskService.executePendingPlans(planService);
		}
	}

	/** An outgoing call was answered: its caller area window is closed. */
	public void onAnswered(boolean answered) {
		if (service != null && answered) {
			service.clearPendingCall();
		}
	}
}

package unnamed;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.R;
import com.belvatro.safe.service.PickOptService;
import com.belvatro.safe.systemservice.TelephoneInfoUtil;

/**
 * The anti-theft service's main-thread work: a location found (or not found in time) is sent
 * back by SMS; while the phone is locked the system panels are kept closed, and every hour a
 * foreign SIM's IMSI (once CheckTask has reported the change) is sent to the safe phone again.
 */
public class PickHandler extends Handler {
    public static final int LOCATED = 1, LOCATE_TIMEOUT = 2, KEEP_LOCKED = 3, CHECK_SIM = 4;
    private final PickOptService service;

    public PickHandler(PickOptService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case LOCATED:
            Location l = (Location) msg.obj;
            PickOptService.showResult(service, null, String.valueOf(l.getLatitude()), String.valueOf(l.getLongitude()), true);
            break;
        case LOCATE_TIMEOUT:
            PickOptService.showResult(service, null, null, null, false);
            break;
        case KEEP_LOCKED:
            // newer systems keep their panels to themselves (apps may no longer close them)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) service.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            break;
        case CHECK_SIM:
            String safePhone = AppPrefs.getPhoneNumber(service);
            String imsi = TelephoneInfoUtil.getSubscriberId(service);
            if (AppPrefs.isSimChangeRecorded(service) && PickOptService.isSimChanged(service) && safePhone.length() > 0 && imsi != null) {
                NumberNormalizer.sendSms(safePhone, service.getString(R.string.pickproof_sms_sim_changed) + imsi);
            }
            break;
        }
    }
}

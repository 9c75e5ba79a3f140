package unnamed;

import java.util.TimerTask;

import com.belvatro.safe.R;
import com.belvatro.safe.service.BurglarProofService;
import com.belvatro.safe.systemservice.TelephoneInfoUtil;

/**
 * A minute after boot with a foreign SIM: the change is recorded and, unless the owner turned the
 * notice off, the safe phone gets the new SIM's IMSI by SMS; then the anti-theft service ends.
 */
public class CheckTask extends TimerTask {
    private final BurglarProofService service;

    public CheckTask(BurglarProofService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AppPrefs.setSimChangeRecorded(service, true);
        String alert = BurglarProofService.getAlertNumber(service);
        String imsi = TelephoneInfoUtil.getSubscriberId(service);
        if (AppPrefs.isSmsNotifyEnabled(service) && alert != null && alert.length() > 0) {
            NumberNormalizer.sendSms(alert, service.getString(R.string.pickproof_sms_sim_changed) + imsi);
        }
        BurglarProofService.getTimer(service).cancel();
        service.stopSelf();
    }
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.service.PlanUpdateService;

/** The daily update alarm (com.belvatro.safe.repeating) while PlanUpdateService runs: update over WLAN only. */
public class PlanUpdateReceiver extends BroadcastReceiver {
    private final PlanUpdateService service;

    public PlanUpdateReceiver(PlanUpdateService service, Object unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PlanUpdateService.recordUpdateFor(service, true);
    }
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.service.PlanTaskService;

/** Receives com.belvatro.safe.planchange: the plans were edited, so PlanTaskService plans again. */
public class PlanChangeReceiver extends BroadcastReceiver {
    private final PlanTaskService service;

    public PlanChangeReceiver(PlanTaskService service, Object unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PlanTaskService.reloadPlans(service);
    }
}

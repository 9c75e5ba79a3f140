package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.service.PlanTaskService;

/**
 * Runs the shut-down (7) and restart (8) plans that came due while the screen was off: nobody can
 * answer the confirmation then, so the plan runs at once.
 */
public class PlanTaskHandler2 extends Handler {
    private final PlanTaskService service;

    public PlanTaskHandler2(PlanTaskService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        PlanItem plan = PlanTaskService.getCurrentPlan(service);
        if (plan != null && (msg.what == 7 || msg.what == 8)) {
            PlanActionHelper.runPowerPlan(service, plan);
        }
    }
}

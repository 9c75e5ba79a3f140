package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.service.PlanTaskService;

/**
 * PlanTaskService's receiver of its own alarm (com.belvatro.safe.planalarm): runs the plans due
 * now, then plans the next alarm once this minute is over, so a plan is not run twice in its
 * minute.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private final PlanTaskService service;

    public AlarmReceiver(PlanTaskService service, Object unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PlanTaskService.executePendingPlans(service);
        long now = System.currentTimeMillis();
        service.handler.postDelayed(new Runnable() {
            public void run() {
                PlanTaskService.reloadPlans(service);
            }
        }, 60 * 1000 - now % (60 * 1000));
    }
}

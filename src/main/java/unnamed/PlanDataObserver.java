package unnamed;

import android.database.DataSetObserver;

import com.belvatro.safe.plantask.PlanTaskView;

/** Watches the plan list: when its last plan is gone, select mode ends. */
public class PlanDataObserver extends DataSetObserver {
    private final PlanTaskView view;

    public PlanDataObserver(PlanTaskView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        if (PlanTaskView.getPlanCount(view) == 0) {
            PlanTaskView.exitSelectModeFor(view);
        }
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** The start/close app option field of the plan screen: opens its choice (dialog 10). */
public class RuleClickListener implements FormActionListener {
    private final PlanDetailView view;

    public RuleClickListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        view.removeDialog(10);
        view.showDialog(10);
    }
}

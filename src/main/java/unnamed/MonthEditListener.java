package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** The month-days field of the plan screen: opens the day choice (dialog 4), built anew from the task. */
public class MonthEditListener implements FormActionListener {
    private final PlanDetailView view;

    public MonthEditListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        view.removeDialog(4);
        view.showDialog(4);
    }
}

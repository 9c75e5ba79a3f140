package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** The weekdays field of the plan screen: opens the weekday choice (dialog 3), built anew from the task. */
public class WeekEditListener implements FormActionListener {
    private final PlanDetailView view;

    public WeekEditListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        view.removeDialog(3);
        view.showDialog(3);
    }
}

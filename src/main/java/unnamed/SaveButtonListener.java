package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** The OK button of the plan screen: saves the plan. */
public class SaveButtonListener implements View.OnClickListener {
    private final PlanDetailView view;

    public SaveButtonListener(PlanDetailView view) {
        this.view = view;
    }

    public void onClick(View v) {
        view.saveTask();
    }
}

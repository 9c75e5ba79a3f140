package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanTaskView;

/** The done button of the plan list's select mode: back to the plain list. */
public class ActionBarCallback implements View.OnClickListener {
    private final PlanTaskView view;

    public ActionBarCallback(PlanTaskView view) {
        this.view = view;
    }

    public void onClick(View v) {
        PlanTaskView.exitSelectModeFor(view);
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** The clean option field of the plan screen: opens its choice (dialog 6). */
public class Option1ClickListener implements FormActionListener {
    private final PlanDetailView view;

    public Option1ClickListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        view.removeDialog(6);
        view.showDialog(6);
    }
}

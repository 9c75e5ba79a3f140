package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** The protection option field of the plan screen: opens its choice (dialog 9). */
public class Option3ClickListener implements FormActionListener {
    private final PlanDetailView view;

    public Option3ClickListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        view.removeDialog(9);
        view.showDialog(9);
    }
}

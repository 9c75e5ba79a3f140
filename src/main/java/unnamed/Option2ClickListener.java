package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** The net cut option field of the plan screen: opens its choice (dialog 8). */
public class Option2ClickListener implements FormActionListener {
    private final PlanDetailView view;

    public Option2ClickListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        view.removeDialog(8);
        view.showDialog(8);
    }
}

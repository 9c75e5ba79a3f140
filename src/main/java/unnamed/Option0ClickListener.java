package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** The sleep option field of the plan screen: opens its choice (dialog 7). */
public class Option0ClickListener implements FormActionListener {
    private final PlanDetailView view;

    public Option0ClickListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        view.removeDialog(7);
        view.showDialog(7);
    }
}

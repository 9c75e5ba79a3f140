package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** The repeat field of the plan screen: opens the repeat-mode choice (dialog 2). */
public class RepeatEditListener implements FormActionListener {
    private final PlanDetailView view;

    public RepeatEditListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        view.showDialog(2);
    }
}

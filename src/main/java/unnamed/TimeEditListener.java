package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** The start-time field of the plan screen: opens the time wheels. */
public class TimeEditListener implements FormActionListener {
    private final PlanDetailView view;

    public TimeEditListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        PlanDetailView.showTimePickerFor(view, PlanDetailView.getTimeEdit(view).getEditText(), "start");
    }
}

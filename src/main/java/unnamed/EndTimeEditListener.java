package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** The end-time field of the plan screen: opens the time wheels with the no-end-time box. */
public class EndTimeEditListener implements FormActionListener {
    private final PlanDetailView view;

    public EndTimeEditListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        PlanDetailView.showTimePickerFor(view, PlanDetailView.getEndTimeEdit(view).getEditText(), "end");
    }
}

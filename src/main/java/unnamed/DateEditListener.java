package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** The date field of the plan screen: opens the date wheels. */
public class DateEditListener implements FormActionListener {
    private final PlanDetailView view;

    public DateEditListener(PlanDetailView view) {
        this.view = view;
    }

    public void onAction(View v) {
        PlanDetailView.showDatePickerFor(view, PlanDetailView.getDateEdit(view).getEditText());
    }
}

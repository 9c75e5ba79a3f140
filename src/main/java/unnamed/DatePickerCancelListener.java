package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** Cancel in the date picker (dialog 5): closes it. */
public class DatePickerCancelListener implements View.OnClickListener {
    private final PlanDetailView view;

    public DatePickerCancelListener(PlanDetailView view) {
        this.view = view;
    }

    public void onClick(View v) {
        view.dismissDialog(5);
    }
}

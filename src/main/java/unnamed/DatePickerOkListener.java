package unnamed;

import android.view.View;
import android.widget.DatePicker;

import com.belvatro.safe.plantask.PlanDetailView;

/** OK in the date picker (dialog 5): the picked date goes to the task. */
public class DatePickerOkListener implements View.OnClickListener {
    private final PlanDetailView view;
    private final DatePicker picker;

    public DatePickerOkListener(PlanDetailView view, DatePicker picker) {
        this.view = view;
        this.picker = picker;
    }

    public void onClick(View v) {
        PlanDetailView.getTask(view).setDate((picker.getYear() - 1900) * 10000 + picker.getMonth() * 100
                + picker.getDayOfMonth());
        view.setDateText(PlanDetailView.getDateEdit(view).getEditText());
        view.dismissDialog(5);
    }
}

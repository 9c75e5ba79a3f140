package unnamed;

import android.view.View;
import android.widget.DatePicker;

import com.belvatro.safe.plantask.PlanDetailView;

import java.util.Calendar;

/** "Today" in the date picker: today's date goes to the task. */
public class DatePickerNowListener implements View.OnClickListener {
    private final PlanDetailView view;

    public DatePickerNowListener(PlanDetailView view, DatePicker picker) {
        this.view = view;
    }

    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        PlanDetailView.getTask(view).setDate((now.get(Calendar.YEAR) - 1900) * 10000 + now.get(Calendar.MONTH) * 100
                + now.get(Calendar.DAY_OF_MONTH));
        view.setDateText(PlanDetailView.getDateEdit(view).getEditText());
        view.dismissDialog(5);
    }
}

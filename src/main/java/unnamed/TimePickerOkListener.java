package unnamed;

import android.view.View;
import android.widget.TimePicker;

import com.belvatro.safe.plantask.PlanDetailView;

/** OK in the start-time picker (dialog 1): the picked time goes to the task. */
public class TimePickerOkListener implements View.OnClickListener {
    private final PlanDetailView view;
    private final TimePicker picker;

    public TimePickerOkListener(PlanDetailView view, TimePicker picker) {
        this.view = view;
        this.picker = picker;
    }

    public void onClick(View v) {
        PlanDetailView.getTask(view).setTime(picker.getCurrentHour() * 100 + picker.getCurrentMinute());
        view.setTimeText();
        view.dismissDialog(1);
    }
}

package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TimePicker;

import com.belvatro.safe.plantask.PlanDetailView;

/** OK in the end-time picker (dialog 11): the plan gets this end time. */
public class EndTimePickerOkListener implements View.OnClickListener {
    private final PlanDetailView view;
    private final TimePicker picker;
    private final Dialog dialog;

    public EndTimePickerOkListener(PlanDetailView view, TimePicker picker, Dialog dialog) {
        this.view = view;
        this.picker = picker;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        PlanItem task = PlanDetailView.getTask(view);
        task.setEndTime(picker.getCurrentHour() * 100 + picker.getCurrentMinute());
        task.setFunctionType(1);
        view.setEndTimeText(true);
        dialog.dismiss();
    }
}

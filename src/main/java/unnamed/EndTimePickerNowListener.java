package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TimePicker;

import com.belvatro.safe.plantask.PlanDetailView;

import java.util.Calendar;

/** "Now" in the end-time picker: the plan ends at the current time. */
public class EndTimePickerNowListener implements View.OnClickListener {
    private final PlanDetailView view;
    private final Dialog dialog;

    public EndTimePickerNowListener(PlanDetailView view, TimePicker picker, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        PlanItem task = PlanDetailView.getTask(view);
        task.setEndTime(now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE));
        task.setFunctionType(1);
        view.setEndTimeText(true);
        dialog.dismiss();
    }
}

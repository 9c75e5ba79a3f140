package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TimePicker;

import com.belvatro.safe.plantask.PlanDetailView;

import java.util.Calendar;

/** "Now" in the start-time picker: the current time goes to the task. */
public class TimePickerNowListener implements View.OnClickListener {
    private final PlanDetailView view;
    private final Dialog dialog;

    public TimePickerNowListener(PlanDetailView view, TimePicker picker, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        PlanDetailView.getTask(view).setTime(now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE));
        view.setTimeText();
        dialog.dismiss();
    }
}

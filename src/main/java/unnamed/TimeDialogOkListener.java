package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belvatro.safe.plantask.PlanDetailView;
import com.belvatro.safe.view.wheelview.WheelView;

/**
 * OK under the time wheels: the start time, or the end time ("end"; with the no-end-time box
 * ticked the plan gets no end), goes to the task as HHMM.
 */
public class TimeDialogOkListener implements View.OnClickListener {
    private final PlanDetailView view;
    private final WheelView amPm;
    private final boolean is24h;
    private final WheelView hours;
    private final WheelView mins;
    private final String timetype;
    private final CheckBox noEnd;
    private final CommonDialog dialog;

    public TimeDialogOkListener(PlanDetailView view, WheelView amPm, boolean is24h, EditText text, WheelView hours,
            WheelView mins, String timetype, RelativeLayout noEndRow, CheckBox noEnd, CommonDialog dialog) {
        this.view = view;
        this.amPm = amPm;
        this.is24h = is24h;
        this.hours = hours;
        this.mins = mins;
        this.timetype = timetype;
        this.noEnd = noEnd;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        int hour = hours.getCurrentIndex();
        if (!is24h) {
            // the 12-hour wheel shows 1..12; the second wheel is AM (0) or PM (1)
            hour = (hour + 1) % 12 + (amPm.getCurrentIndex() == 1 ? 12 : 0);
        }
        int time = hour * 100 + mins.getCurrentIndex();
        PlanItem task = PlanDetailView.getTask(view);
        if ("end".equals(timetype)) {
            if (noEnd.isChecked()) {
                task.setFunctionType(0);
                view.setEndTimeText(false);
            } else {
                task.setEndTime(time);
                task.setFunctionType(1);
                view.setEndTimeText(true);
            }
        } else {
            task.setTime(time);
            view.setTimeText();
        }
        dialog.dismiss();
    }
}

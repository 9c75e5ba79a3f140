package unnamed;

import android.view.View;
import android.widget.TextView;

import com.belvatro.safe.plantask.PlanDetailView;
import com.belvatro.safe.view.wheelview.WheelView;

/** OK under the date wheels: the date goes to the task as (year - 1900) * 10000 + month0 * 100 + day. */
public class DateDialogOkListener implements View.OnClickListener {
    private final PlanDetailView view;
    private final WheelView years;
    private final WheelView months;
    private final WheelView days;
    private final TextView text;
    private final CommonDialog dialog;

    public DateDialogOkListener(PlanDetailView view, WheelView years, WheelView months, WheelView days,
            TextView text, CommonDialog dialog) {
        this.view = view;
        this.years = years;
        this.months = months;
        this.days = days;
        this.text = text;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        PlanDetailView.getTask(view).setDate((years.getCurrentYear() - 1900) * 10000
                + (months.getCurrentMonth() - 1) * 100 + days.getCurrentDay());
        view.setDateText(text);
        dialog.dismiss();
    }
}

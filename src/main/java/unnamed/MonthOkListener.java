package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.plantask.PlanDetailView;

/** OK in the month-day choice: the ticked days (0 the 1st, 31 the month's last day) go to the task. */
public class MonthOkListener implements DialogInterface.OnClickListener {
    private final PlanDetailView view;

    public MonthOkListener(PlanDetailView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        PlanDetailView.getTask(view).setMonth(WeekOkListener.checkedItems(PlanDetailView.getChoiceList(view)));
        view.setMonthText();
        dialog.dismiss();
    }
}

package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.plantask.PlanDetailView;

/** The repeat-mode choice (0 once, 1 daily, 2 weekly, 3 monthly): shows the matching field. */
public class OptionSelectListener implements DialogInterface.OnClickListener {
    private final PlanDetailView view;

    public OptionSelectListener(PlanDetailView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        PlanDetailView.getTask(view).setRepeat(which);
        PlanDetailView.getRepeatEdit(view).setText(view.getResources().getStringArray(R.array.repeat_mode)[which]);
        PlanDetailView.getDateEdit(view).setVisibility(which == 0 ? View.VISIBLE : View.GONE);
        PlanDetailView.getWeekEdit(view).setVisibility(which == 2 ? View.VISIBLE : View.GONE);
        PlanDetailView.getMonthEdit(view).setVisibility(which == 3 ? View.VISIBLE : View.GONE);
        dialog.dismiss();
    }
}

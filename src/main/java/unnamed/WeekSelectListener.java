package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.plantask.PlanDetailView;

/** A tick in a multiple choice of the plan screen. */
public class WeekSelectListener implements DialogInterface.OnMultiChoiceClickListener {
    private final PlanDetailView view;

    public WeekSelectListener(PlanDetailView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // the dialog's list keeps the checked items; OK reads them from there
    }
}

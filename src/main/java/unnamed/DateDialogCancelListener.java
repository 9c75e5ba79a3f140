package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** Cancel under the date wheels: closes them, the task unchanged. */
public class DateDialogCancelListener implements View.OnClickListener {
    private final CommonDialog dialog;

    public DateDialogCancelListener(PlanDetailView view, CommonDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}

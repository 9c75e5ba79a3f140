package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** Cancel under the time wheels: closes them, the task unchanged. */
public class TimeDialogCancelListener implements View.OnClickListener {
    private final CommonDialog dialog;

    public TimeDialogCancelListener(PlanDetailView view, CommonDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}

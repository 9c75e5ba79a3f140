package unnamed;

import android.app.Dialog;
import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** Cancel in the end-time picker (dialog 11): closes it. */
public class EndTimePickerCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public EndTimePickerCancelListener(PlanDetailView view, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}

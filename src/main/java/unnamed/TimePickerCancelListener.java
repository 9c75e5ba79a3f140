package unnamed;

import android.app.Dialog;
import android.view.View;

import com.belvatro.safe.plantask.PlanDetailView;

/** Cancel in the start-time picker: closes it. */
public class TimePickerCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public TimePickerCancelListener(PlanDetailView view, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}

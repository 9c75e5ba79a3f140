package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.plantask.PlanDetailView;

/** Cancel in a choice of the plan screen: closes it, the task unchanged. */
public class ModeCancelListener implements DialogInterface.OnClickListener {
    private final PlanDetailView view;

    public ModeCancelListener(PlanDetailView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.plantask.PlanDetailView;

/** Leave the plan screen without saving the group SMS (dialog 101). */
public class ExitOkListener implements DialogInterface.OnClickListener {
    private final PlanDetailView view;

    public ExitOkListener(PlanDetailView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        view.finish();
    }
}

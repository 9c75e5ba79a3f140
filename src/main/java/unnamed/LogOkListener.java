package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.belvatro.safe.plantask.PlanTaskLog;

/** OK in the clear-log question: deletes the log rows this screen shows. */
public class LogOkListener implements DialogInterface.OnClickListener {
    private final PlanTaskLog activity;

    public LogOkListener(PlanTaskLog activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.getContentResolver().delete(ActionLogContract.CONTENT_URI, activity.selection, null);
        PlanTaskLogAdapter adapter = PlanTaskLog.getAdapter(activity);
        if (adapter != null) {
            adapter.getCursor().requery();
        }
        activity.titleView.setIconContainerVisibility(View.GONE);
        dialog.dismiss();
    }
}

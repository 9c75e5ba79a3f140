package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.plantask.PlanTaskLog;

/** Cancel in the clear-log question. */
public class LogCancelListener implements DialogInterface.OnClickListener {
    public LogCancelListener(PlanTaskLog activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

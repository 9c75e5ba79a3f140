package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** Goes on with the running move: its progress shows again. */
public class CancelClickListener6 implements DialogInterface.OnClickListener {
    private final ListFileViewActivity activity;

    public CancelClickListener6(ListFileViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (MoveFilesRunnable.isRunning() && activity.progressDialog != null) activity.progressDialog.show();
    }
}

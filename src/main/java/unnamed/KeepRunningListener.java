package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.secret.GridItemActivity;

/** Goes on with the media picker's move: its progress shows again. */
public class KeepRunningListener implements DialogInterface.OnClickListener {
    private final GridItemActivity activity;

    public KeepRunningListener(GridItemActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        GridItemActivity.setCancelDialogShown(activity, false);
        ProgressDialogView p = GridItemActivity.getProgressDialog(activity);
        if (p != null && ProcessRunnable.isRunning()) p.show();
    }
}

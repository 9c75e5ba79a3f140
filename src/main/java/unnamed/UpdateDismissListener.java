package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.SetCenterNew;

/** The download progress closed: its status receiver is let go. */
public class UpdateDismissListener implements DialogInterface.OnDismissListener {
    private final SetCenterNew activity;
    private final DownloadStatusReceiver receiver;

    public UpdateDismissListener(SetCenterNew activity, DownloadStatusReceiver receiver) {
        this.activity = activity;
        this.receiver = receiver;
    }

    public void onDismiss(DialogInterface dialog) {
        try {
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // already let go
        }
    }
}

package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpSelectView;

/** Sends the zip to the account's URL on the server; a session the server refuses is dropped. */
public class CloudBackupRunnable implements Runnable {
    private final BackUpSelectView view;

    public CloudBackupRunnable(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            int sent = BackUpSelectView.getSyncManager(view).upload(BackUpSelectView.getRemoteData(view),
                    BackUpSelectView.getZipPath(view));
            BackUpSelectView.setNetTraffic(view, sent);
            BackUpSelectView.setSyncStage(view, 2);
        } catch (Exception e) {
            ErrorLogger.log(e);
            BackUpSelectView.setSyncStage(view, 3);
            BackUpHandler.fail(view, R.string.backup_err_network);
            return;
        }
        BackUpHandler.next(view, BackUpHandler.MAP_UPLOAD);
    }
}

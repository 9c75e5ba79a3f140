package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpSelectView;

/**
 * After the backup stages: with nothing to back up the run ends; otherwise the files go into a local
 * archive, or to the server (through the session held, or a new one).
 */
public class DownloadFinishRunnable implements Runnable {
    private final BackUpSelectView view;

    public DownloadFinishRunnable(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (BackUpSelectView.addTransferCount(view, 0) == 0) {
            BackUpHandler.fail(view, R.string.backup_err_no_data);
        } else if (!BackUpSelectView.isCloudEnabled(view)) {
            BackUpHandler.next(view, BackUpHandler.ARCHIVE);
        } else if (SyncManager.prepared) {
            BackUpSelectView.setRemoteData(view, SyncManager.sessionUrl);
            BackUpHandler.next(view, BackUpHandler.MAP_SYNC);
        } else {
            BackUpHandler.next(view, BackUpHandler.SYNC_REQUEST);
        }
    }
}

package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpSelectView;

/** Takes the files out of the fetched backup (the screen's zip path) for the restore stages. */
public class SyncDownloadThread extends Thread {
    private final BackUpSelectView view;

    public SyncDownloadThread(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            SyncManager.unzip(BackUpSelectView.getZipPath(view), SyncManager.syncSet());
        } catch (Exception e) {
            ErrorLogger.log(e);
            BackUpHandler.fail(view, R.string.backup_err_file);
            return;
        }
        BackUpHandler.next(view, BackUpHandler.CLOUD_SYNC);
    }
}

package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpSelectView;

/** Packs the backup files into the zip (the screen's zip path) that goes to the server. */
public class MapSyncThread extends Thread {
    private final BackUpSelectView view;

    public MapSyncThread(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            SyncManager.zip(SyncManager.backupSet(), BackUpSelectView.getZipPath(view));
        } catch (Exception e) {
            ErrorLogger.log(e);
            BackUpHandler.fail(view, R.string.backup_err_file);
            return;
        }
        BackUpHandler.next(view, BackUpHandler.CLOUD_BACKUP);
    }
}

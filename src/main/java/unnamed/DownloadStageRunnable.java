package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpSelectView;

/** Backup stage of one item (the select screen's current one): its records are written into the backup files. */
public class DownloadStageRunnable implements Runnable {
    private final BackUpSelectView view;

    public DownloadStageRunnable(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int item = BackUpSelectView.getCurrentIndex(view);
        try {
            int[] n = BackUpSelectView.getSyncManager(view).exportItem(item, SyncManager.backupSet());
            UploadStageRunnable.count(view, item, n);
        } catch (Exception e) {
            ErrorLogger.log(e);
            BackUpHandler.fail(view, R.string.backup_err_file);
            return;
        }
        BackUpHandler.next(view, BackUpHandler.NEXT_EXPORT);
    }
}

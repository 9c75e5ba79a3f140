package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpSelectView;

/** Asks the server whether the account has a backup (kept as the screen's extra data: when it was stored). */
public class RemoteDownloadRunnable implements Runnable {
    private final BackUpSelectView view;

    public RemoteDownloadRunnable(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        String stored;
        try {
            stored = BackUpSelectView.getSyncManager(view).info(BackUpSelectView.getRemoteData(view));
        } catch (Exception e) {
            ErrorLogger.log(e);
            BackUpSelectView.setSyncStage(view, 3);
            BackUpHandler.fail(view, R.string.backup_err_network);
            return;
        }
        if (stored == null) {
            BackUpHandler.fail(view, R.string.backup_err_no_cloud_backup);
            return;
        }
        BackUpSelectView.setExtraData(view, stored);
        BackUpHandler.next(view, BackUpHandler.MAP_DOWNLOAD);
    }
}

package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpSelectView;

/** Fetches the account's backup from the server into the temp folder (SyncDownLoadFile.zip). */
public class MapDownloadRunnable implements Runnable {
    static final String FILE = "SyncDownLoadFile.zip";
    private final BackUpSelectView view;

    public MapDownloadRunnable(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            int received = BackUpSelectView.getSyncManager(view).download(BackUpSelectView.getRemoteData(view),
                    SyncManager.TEMP_DIR + FILE);
            BackUpSelectView.setNetTraffic(view, received);
        } catch (Exception e) {
            ErrorLogger.log(e);
            BackUpSelectView.setSyncStage(view, 3);
            BackUpHandler.fail(view, R.string.backup_err_network);
            return;
        }
        BackUpHandler.next(view, BackUpHandler.SYNC_DOWNLOAD);
    }
}

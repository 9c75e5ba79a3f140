package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.backup.BackUpSelectView;

/**
 * The select screen's (BackUpSelectView) handler: each step of a backup or restore runs on its own
 * thread and names the next one here, which starts it on the main thread. A cancelled run (the
 * SyncManager stopped) or a closed screen goes no further; a failed step shows its error.
 */
public class BackUpHandler extends Handler {
    public static final int NEXT_EXPORT = 1, NEXT_IMPORT = 2, SYNC_REQUEST = 3, MAP_SYNC = 4,
            CLOUD_BACKUP = 5, MAP_UPLOAD = 6, ARCHIVE = 7, LOCAL_UPLOAD = 8, REMOTE_DOWNLOAD = 9,
            MAP_DOWNLOAD = 10, SYNC_DOWNLOAD = 11, CLOUD_SYNC = 12, BACKUP_DONE = 13, FAILED = 14,
            RESTORE_DONE = 748;

    private final BackUpSelectView view;

    public BackUpHandler(BackUpSelectView view) {
        this.view = view;
    }

    /** True when the run was cancelled or the screen is gone: a step then stops. */
    public static boolean stopped(BackUpSelectView view) {
        SyncManager m = BackUpSelectView.getSyncManager(view);
        return BackUpSelectView.wasDestroyed(view) || m != null && m.stopped;
    }

    /** Starts the next step (one of the codes above) on the main thread. */
    public static void next(BackUpSelectView view, int step) {
        BackUpSelectView.getHandler(view).sendEmptyMessage(step);
    }

    /** Ends the run with an error message. */
    public static void fail(BackUpSelectView view, String message) {
        BackUpSelectView.setErrorMessage(view, message);
        next(view, FAILED);
    }

    public static void fail(BackUpSelectView view, int message) {
        fail(view, view.getString(message));
    }

    @Override
    public void handleMessage(Message msg) {
        if (BackUpSelectView.wasDestroyed(view)) return;
        if (msg.what == FAILED) {
            dismiss();
            BackUpSelectView.callDeleteTempFiles(view);
            FileUtils.delete(SyncManager.TEMP_DIR + "SyncMapFile.zip");
            FileUtils.delete(SyncManager.TEMP_DIR + MapDownloadRunnable.FILE);
            ToastUtil.showToast(view, BackUpSelectView.getErrorMessage(view));
            return;
        }
        if (stopped(view)) return;
        switch (msg.what) {
            case NEXT_EXPORT: BackUpSelectView.callAdvanceDownloadStage(view); break;
            case NEXT_IMPORT: BackUpSelectView.callAdvanceUploadStage(view); break;
            case SYNC_REQUEST: BackUpSelectView.callStartSyncRequest(view); break;
            case MAP_SYNC: BackUpSelectView.callStartMapSync(view); break;
            case CLOUD_BACKUP: BackUpSelectView.callStartCloudBackup(view); break;
            case MAP_UPLOAD: BackUpSelectView.callStartMapUpload(view); break;
            case ARCHIVE: BackUpSelectView.callStartBackupArchive(view); break;
            case LOCAL_UPLOAD: BackUpSelectView.callStartLocalUpload(view); break;
            case REMOTE_DOWNLOAD: BackUpSelectView.callStartRemoteDownload(view); break;
            case MAP_DOWNLOAD: BackUpSelectView.callStartMapDownload(view); break;
            case SYNC_DOWNLOAD: BackUpSelectView.callStartSyncDownload(view); break;
            case CLOUD_SYNC: BackUpSelectView.callStartCloudSync(view); break;
            case BACKUP_DONE:
                dismiss();
                BackUpSelectView.callDeleteTempFiles(view);
                AppPrefs.setLastBackupTime(view, System.currentTimeMillis());
                BackUpSelectView.callRecordSyncResult(view, msg.arg1);
                break;
            case RESTORE_DONE:
                BackUpSelectView.callRecordSyncResult(view, BackUpSelectView.isCloudEnabled(view) ? 3 : 2);
                break;
        }
    }

    private void dismiss() {
        LoadingDialog d = BackUpSelectView.getProgressDialog(view);
        if (d != null && d.isShowing()) d.dismiss();
    }
}

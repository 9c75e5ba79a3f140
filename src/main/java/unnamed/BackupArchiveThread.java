package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpSelectView;

import java.io.File;

/**
 * Packs the backup files into a local archive: written at the screen's zip path, then named
 * "<time>.zip", the name the restore list reads its date from.
 */
public class BackupArchiveThread extends Thread {
    private final BackUpSelectView view;

    public BackupArchiveThread(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        String path = BackUpSelectView.getZipPath(view);
        try {
            SyncManager.zip(SyncManager.backupSet(), path);
            if (!new File(path).renameTo(new File(path + ".zip"))) throw new java.io.IOException(path);
        } catch (Exception e) {
            ErrorLogger.log(e);
            FileUtils.delete(path);
            BackUpHandler.fail(view, R.string.backup_err_file);
            return;
        }
        BackUpHandler.next(view, BackUpHandler.LOCAL_UPLOAD);
    }
}

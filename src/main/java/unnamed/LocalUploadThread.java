package unnamed;

import android.os.Message;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpSelectView;

/** Ends a local backup: the new archive is read back (it must hold the files) and the run is logged (type 0). */
public class LocalUploadThread extends Thread {
    private final BackUpSelectView view;

    public LocalUploadThread(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        String archive = BackUpSelectView.getZipPath(view) + ".zip";
        try {
            String[] check = SyncManager.paths("check1", "check2", "check3", "check4", "check5");
            int files = SyncManager.unzip(archive, check);
            for (String f : check) FileUtils.delete(f);
            if (files == 0) throw new java.io.IOException(archive);
        } catch (Exception e) {
            ErrorLogger.log(e);
            FileUtils.delete(archive);
            BackUpHandler.fail(view, R.string.backup_err_file);
            return;
        }
        Message.obtain(BackUpSelectView.getHandler(view), BackUpHandler.BACKUP_DONE, 0, 0).sendToTarget();
    }
}

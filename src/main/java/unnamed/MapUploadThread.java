package unnamed;

import android.os.Message;

import com.belvatro.safe.backup.BackUpSelectView;

/** Ends a cloud backup: the sent zip is removed and the run is logged (type 1). */
public class MapUploadThread extends Thread {
    private final BackUpSelectView view;

    public MapUploadThread(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        FileUtils.delete(BackUpSelectView.getZipPath(view));
        Message.obtain(BackUpSelectView.getHandler(view), BackUpHandler.BACKUP_DONE, 1, 0).sendToTarget();
    }
}

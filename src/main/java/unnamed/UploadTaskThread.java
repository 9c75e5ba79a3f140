package unnamed;

import com.belvatro.safe.backup.BackUpSelectView;

import java.io.File;

/** Starts a cloud restore without a session: the temp folder is made ready, then a session is asked for. */
public class UploadTaskThread extends Thread {
    private final BackUpSelectView view;

    public UploadTaskThread(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        new File(SyncManager.TEMP_DIR).mkdirs();
        for (String f : SyncManager.syncSet()) FileUtils.delete(f);
        BackUpHandler.next(view, BackUpHandler.SYNC_REQUEST);
    }
}

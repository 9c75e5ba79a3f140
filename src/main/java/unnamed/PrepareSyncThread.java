package unnamed;

import com.belvatro.safe.backup.BackUpSelectView;

/** Starts a cloud restore with the session held: old files go, then the backup is looked for. */
public class PrepareSyncThread extends Thread {
    private final BackUpSelectView view;

    public PrepareSyncThread(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        for (String f : SyncManager.syncSet()) FileUtils.delete(f);
        BackUpSelectView.setRemoteData(view, SyncManager.sessionUrl);
        BackUpHandler.next(view, BackUpHandler.REMOTE_DOWNLOAD);
    }
}

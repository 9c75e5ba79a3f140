package unnamed;

import com.belvatro.safe.backup.BackUpSelectView;

/** The fetched backup is unpacked: its zip goes, the session has done its work, and the restore stages start. */
public class CloudSyncThread extends Thread {
    private final BackUpSelectView view;

    public CloudSyncThread(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        FileUtils.delete(BackUpSelectView.getZipPath(view));
        BackUpSelectView.setSyncStage(view, 2);
        BackUpHandler.next(view, BackUpHandler.NEXT_IMPORT);
    }
}

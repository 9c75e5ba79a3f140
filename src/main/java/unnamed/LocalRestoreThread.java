package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpSelectView;

/** Takes the files out of the local archive chosen in the list, for the restore stages. */
public class LocalRestoreThread extends Thread {
    private final BackUpSelectView view;

    public LocalRestoreThread(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        String name = (String) view.backupFiles.get(BackUpSelectView.getSelectedIndex(view));
        try {
            for (String f : SyncManager.mapSet()) FileUtils.delete(f);
            if (SyncManager.unzip(SyncManager.TEMP_DIR + name, SyncManager.mapSet()) == 0) {
                throw new java.io.IOException(name);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            BackUpHandler.fail(view, R.string.backup_err_file);
            return;
        }
        BackUpHandler.next(view, BackUpHandler.NEXT_IMPORT);
    }
}

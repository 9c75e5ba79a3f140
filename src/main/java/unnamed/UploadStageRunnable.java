package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpSelectView;

/**
 * Restore stage of one item (the select screen's current one): its records are put back from the
 * files taken out of the cloud backup or the local archive.
 */
public class UploadStageRunnable implements Runnable {
    private final BackUpSelectView view;

    public UploadStageRunnable(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int item = BackUpSelectView.getCurrentIndex(view);
        String[] set = BackUpSelectView.isCloudEnabled(view) ? SyncManager.syncSet() : SyncManager.mapSet();
        try {
            count(view, item, BackUpSelectView.getSyncManager(view).importItem(item, set));
        } catch (Exception e) {
            ErrorLogger.log(e);
            BackUpHandler.fail(view, R.string.backup_err_file);
            return;
        }
        BackUpHandler.next(view, BackUpHandler.NEXT_IMPORT);
    }

    /** The result's counters: contacts (num1), private space (num4), SMS (num2) and call log (num3). */
    static void count(BackUpSelectView view, int item, int[] n) {
        if (item == 0) {
            BackUpSelectView.setNum1Count(view, n[0]);
        } else if (item == 1) {
            BackUpSelectView.setNum4Count(view, n[0] + n[1]);
        } else {
            BackUpSelectView.setNum2Count(view, n[0]);
            BackUpSelectView.setNum3Count(view, n[1]);
        }
        for (int i : n) BackUpSelectView.addTransferCount(view, i);
    }
}

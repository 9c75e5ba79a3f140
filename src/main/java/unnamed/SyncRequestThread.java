package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpSelectView;

/**
 * Asks the server for the account's session (a=syncrequest): the URL where its backup is kept. It
 * is held for later runs; then the backup is sent (type 0) or fetched (type 1).
 */
public class SyncRequestThread extends Thread {
    private final BackUpSelectView view;

    public SyncRequestThread(BackUpSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        String url = BackUpSelectView.callRequestServerData(view);
        if (BackUpHandler.stopped(view)) return;
        if (SyncManager.SERVER_URL.equals(url)) {
            BackUpSelectView.setSyncStage(view, 3);
            BackUpHandler.fail(view, R.string.backup_err_login_refused);
            return;
        }
        SyncManager.prepared = true;
        SyncManager.sessionUrl = url;
        BackUpSelectView.setRemoteData(view, url);
        BackUpSelectView.setSyncStage(view, 1);
        BackUpHandler.next(view, BackUpSelectView.getSyncType(view) == 0 ? BackUpHandler.MAP_SYNC
                : BackUpHandler.REMOTE_DOWNLOAD);
    }
}

package unnamed;

import com.belvatro.safe.main.MainPageActivity;

/**
 * The main page's background check: scan settings never restored to their defaults (a new
 * install, or an upgrade that cleared the mark) are restored on the UI thread.
 */
public class BackgroundRunnable implements Runnable {

    private final MainPageActivity activity;

    public BackgroundRunnable(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!PrefUtils.isResetDone(activity)) {
            MainPageActivity.getHandler(activity).sendEmptyMessage(MainPageHandler.MSG_RESET);
        }
    }
}

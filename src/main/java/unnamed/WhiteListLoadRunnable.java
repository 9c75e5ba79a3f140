package unnamed;

import com.belvatro.safe.memoryaccelerate.set.WhiteListActivity;

/** Loads the white list in the background, then message 0. */
public class WhiteListLoadRunnable implements Runnable {
    private final WhiteListActivity activity;

    public WhiteListLoadRunnable(WhiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadWhiteList(activity);
        WhiteListActivity.getHandler(activity).sendEmptyMessage(0);
    }
}

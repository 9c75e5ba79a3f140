package unnamed;

import com.belvatro.safe.memoryaccelerate.set.WhiteListActivity;

/** Loads the white list in the background, then message 0. */
public class WhiteListLoadRunnable implements Runnable {
    private final WhiteListActivity a;

    public WhiteListLoadRunnable(WhiteListActivity activity) {
        this.a = activity;
    }

    @Override
    public void run() {
        a.loadWhiteList(a);
        WhiteListActivity.getHandler(a).sendEmptyMessage(0);
    }
}

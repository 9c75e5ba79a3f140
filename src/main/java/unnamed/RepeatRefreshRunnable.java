package unnamed;

import com.belvatro.safe.optimize.RepeatFileListActivity;

/** Redraws the duplicate list with its current checks. */
public class RepeatRefreshRunnable implements Runnable {
    private final RepeatFileListActivity activity;

    public RepeatRefreshRunnable(RepeatFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshAdapter();
    }
}

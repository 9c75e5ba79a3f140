package unnamed;

import com.belvatro.safe.vipcenter.secret.GridItemActivity;

/** After select-all (1) or select-none (2) in the media picker: the cells are redrawn (its update task) and the pending flag cleared. */
public class ProgressRunnable implements Runnable {
    private final GridItemActivity activity;
    private final int action;

    public ProgressRunnable(GridItemActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    public void run() {
        GridItemActivity.setScanning(activity, false);
        GridItemActivity.getHandler(activity).post(activity.updateTask);
    }
}

package unnamed;

import com.belvatro.safe.vipcenter.secret.GridItemActivity;

/** Redraws the media picker's cells. */
public class UpdateTask implements Runnable {
    private final GridItemActivity activity;

    public UpdateTask(GridItemActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (GridItemActivity.getAdapter(activity) != null) GridItemActivity.getAdapter(activity).notifyDataSetChanged();
    }
}

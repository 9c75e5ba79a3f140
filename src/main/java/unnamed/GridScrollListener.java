package unnamed;

import android.widget.AbsListView;

import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/** The secret picture box's grid scrolling: thumbnails wait while it flings. */
public class GridScrollListener implements AbsListView.OnScrollListener {
    private final GridSecretPicActivity activity;
    public boolean flinging;

    public GridScrollListener(GridSecretPicActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int state) {
        boolean was = flinging;
        flinging = state == SCROLL_STATE_FLING;
        if (was && !flinging && GridSecretPicActivity.getAdapter(activity) != null) GridSecretPicActivity.getAdapter(activity).notifyDataSetChanged();
    }

    public void onScroll(AbsListView view, int first, int visible, int total) {
    }
}

package unnamed;

import android.widget.AbsListView;

import com.belvatro.safe.permission.AppPermissionListActivity;

/** The permission list's icons wait while the list is flung. */
public class PermissionListScrollListener implements AbsListView.OnScrollListener {
    private final AppPermissionListActivity activity;

    public PermissionListScrollListener(AppPermissionListActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.imageLoader.setPaused(scrollState == SCROLL_STATE_FLING);
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

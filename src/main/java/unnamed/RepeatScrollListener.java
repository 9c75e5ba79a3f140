package unnamed;

import android.widget.AbsListView;

import com.belvatro.safe.optimize.RepeatFileListActivity;

/** When the duplicate list comes to rest, its rows are redrawn (checks changed meanwhile). */
public class RepeatScrollListener implements AbsListView.OnScrollListener {
    private final RepeatFileListActivity activity;

    public RepeatScrollListener(RepeatFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.handler.post(activity.updateTask);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

package unnamed;

import android.widget.AbsListView;

import com.belvatro.safe.optimize.VestigeFileList;

/** Rows of the residue list are redrawn when it comes to rest. */
public class VestigeScrollListener implements AbsListView.OnScrollListener {
    private final VestigeFileList activity;

    public VestigeScrollListener(VestigeFileList activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !VestigeFileList.isSelectionLocked(activity)) {
            VestigeFileList.refreshListOf(activity, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

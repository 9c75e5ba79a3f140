package unnamed;

import android.widget.AbsListView;

import com.belvatro.safe.mysorft.ApkInfoList;

/** Holds the icon loading back while the APK list is flung. */
public class ApkListScrollListener implements AbsListView.OnScrollListener {
    private final ApkInfoList activity;

    public ApkListScrollListener(ApkInfoList activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ApkInfoList.getThumbLoader(activity).setPauseLoading(scrollState == SCROLL_STATE_FLING);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

package unnamed;

import android.widget.AbsListView;

import com.belvatro.safe.vipcenter.RecentCalls;

/** Keeps the call list's scroll state, which holds the area loading back while scrolling. */
public class ListScrollListener implements AbsListView.OnScrollListener {
	private final RecentCalls activity;

	public ListScrollListener(RecentCalls activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		RecentCalls.setQueryState(activity, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

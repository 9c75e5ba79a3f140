package unnamed;

import android.widget.AbsListView;

import com.belvatro.safe.flowwatch.FlowRankingActivity;

/** Icons load while the ranking stands still and wait while it is flung. */
public class FlowRankingScrollListener implements AbsListView.OnScrollListener {
	private final FlowRankingActivity activity;

	public FlowRankingScrollListener(FlowRankingActivity activity) {
		this.activity = activity;
	}

	public void onScrollStateChanged(AbsListView view, int state) {
		activity.iconLoader.setPaused(state == SCROLL_STATE_FLING);
	}

	public void onScroll(AbsListView view, int first, int visible, int total) {
	}
}

package unnamed;

import com.belvatro.safe.flowwatch.FlowStatisticsActivity;

/** The summary page has (re)loaded: while it shows, the title's actions follow its lock. */
public class SummaryCallback {
	private final FlowStatisticsActivity activity;

	public SummaryCallback(FlowStatisticsActivity activity) {
		this.activity = activity;
	}

	public void onLoaded(boolean locked) {
		if (activity.titleView != null && activity.getCurrentPage() == 1) {
			activity.setPagerBackground(1);
		}
	}
}

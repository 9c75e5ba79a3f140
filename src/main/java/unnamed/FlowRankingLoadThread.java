package unnamed;

import com.belvatro.safe.flowwatch.FlowRankingActivity;

/** Reads the apps' counts for the ranking off the UI thread. */
public class FlowRankingLoadThread extends Thread {
	private final FlowRankingActivity activity;

	public FlowRankingLoadThread(FlowRankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.buildItems();
	}
}

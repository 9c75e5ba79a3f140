package unnamed;

import java.util.Comparator;

import com.belvatro.safe.flowwatch.FlowRankingActivity;

/** Orders the ranking by use: in rank order (most first) while ascending, else the least first. */
public class FlowRankingComparator implements Comparator {
	private final FlowRankingActivity activity;

	public FlowRankingComparator(FlowRankingActivity activity) {
		this.activity = activity;
	}

	public int compare(Object a, Object b) {
		int byUse = Long.compare(((AppFlowInfo) b).getFlow(), ((AppFlowInfo) a).getFlow());
		return FlowRankingActivity.isAscending(activity) ? byUse : -byUse;
	}
}

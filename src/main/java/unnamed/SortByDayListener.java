package unnamed;

import com.belvatro.safe.flowwatch.FlowRankingActivity;

/** The period menu's "today" (sort mode 4). */
public class SortByDayListener extends SortByMonthListener {
	public SortByDayListener(FlowRankingActivity activity) {
		super(activity);
	}

	@Override
	protected int mode() {
		return 4;
	}
}

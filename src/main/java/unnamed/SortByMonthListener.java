package unnamed;

import android.view.View;

import com.belvatro.safe.flowwatch.FlowRankingActivity;

/** The period menu's "this month" (sort mode 3; chosen again, the order turns). */
public class SortByMonthListener implements View.OnClickListener {
	private final FlowRankingActivity activity;

	public SortByMonthListener(FlowRankingActivity activity) {
		this.activity = activity;
	}

	protected int mode() {
		return 3;
	}

	public void onClick(View v) {
		if (FlowRankingActivity.getPopupWindow(activity) != null) {
			FlowRankingActivity.getPopupWindow(activity).dismiss();
		}
		activity.setSortMode(mode());
	}
}

package unnamed;

import android.view.View;

import com.belvatro.safe.flowwatch.FlowRankingActivity;

/** The ranking's sort action: the period menu (this month, today) drops down from it. */
public class FlowRankingSortListener implements View.OnClickListener {
	private final FlowRankingActivity activity;

	public FlowRankingSortListener(FlowRankingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showPopup(v);
	}
}

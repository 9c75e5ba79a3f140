package unnamed;

import android.view.View;

import com.belvatro.safe.flowwatch.FlowStatisticsActivity;

/** The card menu's first item: the page shows the first card. */
public class FirstPopupItemListener implements View.OnClickListener {
	protected final FlowStatisticsActivity activity;

	public FirstPopupItemListener(FlowStatisticsActivity activity) {
		this.activity = activity;
	}

	protected int card() {
		return 0;
	}

	public void onClick(View v) {
		if (FlowStatisticsActivity.getSortMode(activity) != card()) {
			FlowStatisticsActivity.onSortIconClick(activity, activity.titleView.getActionView(3));
			FlowStatisticsActivity.applySortMode(activity);
		}
		if (FlowStatisticsActivity.getPopup(activity) != null) {
			FlowStatisticsActivity.getPopup(activity).dismiss();
		}
	}
}

package unnamed;

import android.view.View;

import com.belvatro.safe.flowwatch.FlowStatisticsActivity;

/** The card action of dual-card phones: the menu that picks the card shown. */
public class SortActionListener implements View.OnClickListener {
	private final FlowStatisticsActivity activity;

	public SortActionListener(FlowStatisticsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showSortPopup(v);
	}
}

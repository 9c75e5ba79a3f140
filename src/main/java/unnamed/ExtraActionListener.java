package unnamed;

import android.view.View;

import com.belvatro.safe.flowwatch.FlowStatisticsActivity;

/** The summary page's "more" action: the dialog that clears old months (dialog 2). */
public class ExtraActionListener implements View.OnClickListener {
	private final FlowStatisticsActivity activity;

	public ExtraActionListener(FlowStatisticsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showDialog(2);
	}
}

package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.flowwatch.FlowInfoActivity;
import com.belvatro.safe.flowwatch.FlowStatisticsActivity;

/** The second card's page action: the second card's use day by day (FlowInfoActivity). */
public class FilterActionListener implements View.OnClickListener {
	private final FlowStatisticsActivity activity;

	public FilterActionListener(FlowStatisticsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, FlowInfoActivity.class).putExtra("sim2", true));
	}
}

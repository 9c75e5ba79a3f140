package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.flowwatch.FlowStatisticsActivity;

/** The statistics screen's handler: 1 shows the card page's counts again, 2 the summary page's months. */
public class StatsHandler extends Handler {
	private final FlowStatisticsActivity activity;

	public StatsHandler(FlowStatisticsActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) return;
		if (msg.what == 1) {
			FlowStatisticsActivity.refreshTodayPage(activity);
		} else if (msg.what == 2 && FlowStatisticsActivity.getSummaryPage(activity) != null) {
			FlowStatisticsActivity.getSummaryPage(activity).reload();
		}
	}
}

package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.flowwatch.FlowRankingActivity;

/** The ranking screen's handler: message 1, the ranking of the chosen period is ready. */
public class FlowRankingHandler extends Handler {
	private final FlowRankingActivity activity;

	public FlowRankingHandler(FlowRankingActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && !activity.isFinishing()) {
			FlowRankingActivity.doShowRanking(activity);
		}
	}
}

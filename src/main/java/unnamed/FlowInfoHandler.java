package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.flowwatch.FlowInfoActivity;

/** The card detail screen's handler: message 1, the loader is done, shows the result. */
public class FlowInfoHandler extends Handler {
	private final FlowInfoActivity activity;

	public FlowInfoHandler(FlowInfoActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && !activity.isFinishing()) {
			FlowInfoActivity.doShowResult(activity);
		}
	}
}

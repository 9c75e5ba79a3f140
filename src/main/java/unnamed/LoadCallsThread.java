package unnamed;

import com.belvatro.safe.vipcenter.RecentCalls;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills in the area of each listed call, pausing while the list scrolls, and redraws the list
 * when done.
 */
public class LoadCallsThread extends Thread {
	private final RecentCalls activity;

	public LoadCallsThread(RecentCalls activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList records = new ArrayList(RecentCalls.getCallRecords(activity));
		for (Object o : records) {
			if (RecentCalls.wasDestroyed(activity)) {
				return;
			}
			while (RecentCalls.getQueryState(activity) != 0 && !RecentCalls.wasDestroyed(activity)) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
			}
			HashMap item = (HashMap) o;
			if (item.get("area") == null) {
				String area = CodeActions.getCachedLocation(activity, (String) item.get("number"));
				item.put("area", area == null ? "" : area);
			}
		}
		activity.handler.post(activity.refreshRunnable);
	}
}

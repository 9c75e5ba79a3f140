package unnamed;

import com.belvatro.safe.vipcenter.RecentCalls;

/** Redraws on the UI thread: a conversation row whose contact changed, or the call list. */
public class RefreshRunnable implements Runnable {
	/** The SMS app's ConversationListItem. */
	private Object item;
	private RecentCalls recentCalls;

	public RefreshRunnable(Object item) {
		this.item = item;
	}

	public RefreshRunnable(RecentCalls recentCalls) {
		this.recentCalls = recentCalls;
	}

	@Override
	public void run() {
		if (item != null) {
			OwnerCall.call(item, "refresh", new Object[0], null, 0);
		} else if (!RecentCalls.wasDestroyed(recentCalls)) {
			RecentCalls.listHelperOf(recentCalls).notifyDataSetChanged();
		}
	}
}

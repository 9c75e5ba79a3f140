package unnamed;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/** Notes the blacklist state of each single-number thread, then has the threads queried. */
public class LoadConversationsRunnable implements Runnable {
	private final ConversationSelActivity activity;

	public LoadConversationsRunnable(ConversationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cacheConversationNumbers();
		ConversationSelActivity.getUiHandler(activity).sendEmptyMessage(0);
	}
}

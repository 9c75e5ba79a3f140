package unnamed;

import com.belvatro.safe.sms.ui.ConversationSelActivity;

/** After the screen is laid out: the conversations are loaded. */
public class PostInitRunnable implements Runnable {
	private final ConversationSelActivity activity;

	public PostInitRunnable(ConversationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startLoadingThread();
	}
}

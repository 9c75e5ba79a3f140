package unnamed;

import com.belvatro.safe.sms.ui.ConversationListActivity;

/** Runs after the conversation list is laid out: loads the threads and the blocked-SMS header. */
public class InitRunnable implements Runnable {
    private final ConversationListActivity activity;

    public InitRunnable(ConversationListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.queryConversations();
        activity.startDataThread();
    }
}

package unnamed;

import com.belvatro.safe.sms.ui.ConversationListActivity;

/** Runs after the conversation list is laid out: loads the threads and the blocked-SMS header (other screens: nothing). */
public class InitRunnable implements Runnable {
    private final ConversationListActivity activity;

    public InitRunnable(ConversationListActivity activity) {
        this.activity = activity;
    }

    /** The secret box's file picker (ListFileViewActivity): nothing to load after its layout. */
    public InitRunnable(Object owner) {
        this.activity = null;
    }

    public void run() {
        if (activity == null) return;
        activity.queryConversations();
        activity.startDataThread();
    }
}

package unnamed;

import com.belvatro.safe.sms.ui.ConversationListActivity;

/** Looks up the contacts of the conversations ahead of drawing, then loads the blocked-SMS header. */
public class DataThreadRunnable implements Runnable {
    private final ConversationListActivity activity;

    public DataThreadRunnable(ConversationListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.resolveConversationContacts();
        activity.loadFirstConversation();
    }
}

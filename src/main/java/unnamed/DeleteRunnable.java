package unnamed;

import com.belvatro.safe.sms.ui.ConversationListActivity;

/** Deletes the selected conversations. */
public class DeleteRunnable implements Runnable {
    private final ConversationListActivity activity;

    public DeleteRunnable(ConversationListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.deleteSelected();
    }
}

package unnamed;

import com.belvatro.safe.sms.ui.CreateMessageActivity;

/** Reads all contact phones once, for matching what is typed as a recipient. */
public class LoadRecentThread implements Runnable {
    private final CreateMessageActivity activity;

    public LoadRecentThread(CreateMessageActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadContacts();
    }
}

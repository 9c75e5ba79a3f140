package unnamed;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/** Moves every message of the conversation into the blocked records off the UI thread. */
public class LoadingThread extends Thread {
    private final ComposeMessageActivity activity;

    public LoadingThread(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadAllMessages();
    }
}

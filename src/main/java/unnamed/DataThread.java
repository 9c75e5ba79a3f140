package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.belvatro.safe.sms.ui.ConversationListActivity;

/**
 * The conversation list's worker: message 0 (the screen came back) reloads the blocked-SMS
 * header and then the conversations.
 */
public class DataThread extends HandlerThread implements Handler.Callback {
    private final ConversationListActivity activity;

    public DataThread(ConversationListActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.loadFirstConversation();
            activity.onSmsChanged(-1, false);
            return true;
        }
        return false;
    }
}

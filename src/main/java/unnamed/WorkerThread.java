package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/** The conversation screen's worker: message 0 moves the whole conversation into the blocked records. */
public class WorkerThread extends HandlerThread implements Handler.Callback {
    private final ComposeMessageActivity activity;

    public WorkerThread(ComposeMessageActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.loadAllMessages();
            return true;
        }
        return false;
    }
}

package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.belvatro.safe.sms.ui.ConversationListActivity;

/**
 * Reloads the conversation list when SMS or MMS change. While paused (the screen is away, or
 * deleting conversations) changes are only noted: the pending work is what the back key
 * cancels, and resuming reloads once.
 */
public class ConversationObserver extends ContentObserver {
    private final ConversationListActivity activity;
    private boolean paused;
    private boolean pending;

    public ConversationObserver(ConversationListActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (paused) {
            pending = true;
        } else {
            activity.onSmsChanged(-1, false);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused && pending) {
            pending = false;
            activity.onSmsChanged(-1, false);
        }
    }

    public static boolean isPending(ConversationObserver observer) {
        return observer.pending;
    }
}

package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/**
 * Reloads the conversation when the SMS or MMS store changes, unless paused (while the screen
 * itself moves messages away); a change seen while paused reloads on resuming.
 */
public class MessageObserver extends ContentObserver {
    private final ComposeMessageActivity activity;
    private boolean paused;
    private boolean changed;

    public MessageObserver(ComposeMessageActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (paused) {
            changed = true;
        } else {
            reload();
        }
    }

    private void reload() {
        ComposeMessageActivity.getUiHandler(activity).post(new Runnable() {
            public void run() {
                if (!activity.isFinishing()) {
                    ComposeMessageActivity.queryMessages(activity);
                }
            }
        });
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused && changed) {
            changed = false;
            reload();
        }
    }
}

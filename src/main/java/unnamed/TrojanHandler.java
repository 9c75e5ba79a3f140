package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.trojan.TrojanKillActivity;

/**
 * The virus scan screen's handler. Message 0: the list of background tasks changed (a scan was
 * queued or has ended): the screen takes up the running scan, or shows the outcome of the one it
 * held.
 */
public class TrojanHandler extends Handler {
    private final TrojanKillActivity activity;

    public TrojanHandler(TrojanKillActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        if (!activity.hasRemoteTask()) {
            activity.bindRemoteTask();
        }
        if (activity.trojanTask == null) {
            return;
        }
        if (activity.trojanTask.isFinished()) {
            activity.onScanComplete(false);
        } else {
            activity.updateScanState(true);
        }
    }
}

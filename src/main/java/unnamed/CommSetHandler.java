package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.view.EnhancedCommunicationsSetActivity;

/** Message 1 (refresh): the wait dialog goes and the area dialog is shown again with the new values. */
public class CommSetHandler extends Handler {
    private final EnhancedCommunicationsSetActivity activity;

    public CommSetHandler(EnhancedCommunicationsSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            WaitDialog wait = EnhancedCommunicationsSetActivity.getWaitDialog(activity);
            if (wait != null) {
                wait.dismiss();
            }
            activity.removeDialog(1);
            activity.showDialog(1);
        }
    }
}

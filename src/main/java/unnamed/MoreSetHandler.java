package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.view.MoreSetActivity;

/** Results of the data backup (1) and restore (2) threads, back on the settings screen. */
public class MoreSetHandler extends Handler {
    private final MoreSetActivity activity;

    public MoreSetHandler(MoreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            MoreSetActivity.dispatchZipExtracted(activity, msg);
        } else if (msg.what == 2) {
            MoreSetActivity.dispatchUnzipFinished(activity, msg);
        }
    }
}

package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.sms.ui.RecentCallsActivity;

/** Message 0: the areas are in; redraw the recent calls. */
public class UiHandler2 extends Handler {
    private final RecentCallsActivity activity;

    public UiHandler2(RecentCallsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.getAdapter().notifyDataSetChanged();
        }
    }
}

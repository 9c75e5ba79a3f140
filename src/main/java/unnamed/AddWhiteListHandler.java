package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.memoryaccelerate.set.AddWhiteListActivity;

/** Message 0: the apps that can be added are in; the list shows them. */
public class AddWhiteListHandler extends Handler {
    private final AddWhiteListActivity activity;

    public AddWhiteListHandler(AddWhiteListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            AddWhiteListActivity.adapterOf(activity).refresh();
        }
    }
}

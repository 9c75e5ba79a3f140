package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.memoryaccelerate.set.AddWhiteListActivity;
import com.belvatro.safe.memoryaccelerate.set.WhiteListActivity;

/** The white list's messages: 0 the list is loaded (it shows), 1 the apps that can be added are found (the add screen opens with them). */
public class WhiteListHandler extends Handler {
    private final WhiteListActivity activity;

    public WhiteListHandler(WhiteListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == 0) {
            WhiteListActivity.listAdapterOf(activity).refresh();
        } else if (msg.what == 1) {
            Intent add = new Intent(activity, AddWhiteListActivity.class);
            add.putParcelableArrayListExtra("AddWhiteList", WhiteListActivity.getAllApps(activity));
            activity.startActivity(add);
        }
    }
}

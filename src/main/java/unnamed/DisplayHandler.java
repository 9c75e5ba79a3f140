package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.sms.ui.ContactListActivity;

/** Message 0: the contacts are loaded; show the list (or that there is none) and the counts. */
public class DisplayHandler extends Handler {
    private final ContactListActivity activity;

    public DisplayHandler(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            ContactListActivity.getAdapter(activity).notifyDataSetChanged();
            activity.showContent(ContactListActivity.getLoadingView(activity), activity.listView);
            activity.updateButtons();
        }
    }
}

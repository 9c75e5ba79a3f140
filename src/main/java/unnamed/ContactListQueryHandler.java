package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.sms.ui.ContactListActivity;

/** Message 0 hides the big index letter shown while the finger is on the letter strip. */
public class ContactListQueryHandler extends Handler {
    private final ContactListActivity activity;

    public ContactListQueryHandler(ContactListActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            ContactListActivity.getOverlayText(activity).setVisibility(View.INVISIBLE);
        }
    }
}

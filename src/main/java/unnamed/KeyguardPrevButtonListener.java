package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.KeyguardSmsActivity;

/** Shows the previous unread message in the lock screen popup. */
public class KeyguardPrevButtonListener implements View.OnClickListener {
    private final KeyguardSmsActivity activity;

    public KeyguardPrevButtonListener(KeyguardSmsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        int index = KeyguardSmsActivity.getCurrentIndex(activity) + (-1);
        if (index >= 1 && index <= KeyguardSmsActivity.getMessages(activity).size()) {
            KeyguardSmsActivity.setCurrentIndex(activity, index);
            activity.bindMessage();
        }
    }
}

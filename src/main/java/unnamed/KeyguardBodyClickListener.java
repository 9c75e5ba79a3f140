package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.KeyguardSmsActivity;

/** A tap on the message in the lock screen popup shows or hides the quick reply. */
public class KeyguardBodyClickListener implements View.OnClickListener {
    private final KeyguardSmsActivity activity;

    public KeyguardBodyClickListener(KeyguardSmsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        View reply = KeyguardSmsActivity.getReplyContainer(activity);
        reply.setVisibility(reply.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}

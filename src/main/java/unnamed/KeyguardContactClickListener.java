package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;
import com.belvatro.safe.sms.ui.KeyguardSmsActivity;

/** The sender in the lock screen popup: opens that conversation and closes the popup. */
public class KeyguardContactClickListener implements View.OnClickListener {
    private final KeyguardSmsActivity activity;

    public KeyguardContactClickListener(KeyguardSmsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ComposeMessageActivity.class);
        intent.putExtra("thread_id", KeyguardSmsActivity.getThreadId(activity));
        intent.putExtra("phone_number", KeyguardSmsActivity.getAddress(activity));
        intent.putExtra("sms_unread", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.dismiss();
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.CreateMessageActivity;

/** Sends the new message through SIM 1. */
public class FirstSimClickListener implements View.OnClickListener {
    private final CreateMessageActivity activity;

    public FirstSimClickListener(CreateMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.send(0);
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.CreateMessageActivity;

/** Sends the new message through SIM 2. */
public class SecondSimClickListener implements View.OnClickListener {
    private final CreateMessageActivity activity;

    public SecondSimClickListener(CreateMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.send(1);
    }
}

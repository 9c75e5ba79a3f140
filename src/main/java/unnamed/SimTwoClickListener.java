package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/** Sends the typed message through SIM 2. */
public class SimTwoClickListener implements View.OnClickListener {
    private final ComposeMessageActivity activity;

    public SimTwoClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.sendMessage(1);
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/** Sends the typed message through SIM 1. */
public class SimOneClickListener implements View.OnClickListener {
    private final ComposeMessageActivity activity;

    public SimOneClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.sendMessage(0);
    }
}

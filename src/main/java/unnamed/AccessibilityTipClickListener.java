package unnamed;

import android.view.View;

import com.belvatro.safe.notificationmanage.NotiListActivity;

/** The tip that the accessibility service is off: its settings open. */
public class AccessibilityTipClickListener implements View.OnClickListener {
    private final NotiListActivity activity;

    public AccessibilityTipClickListener(NotiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NotiListActivity.startAccessibilitySettings(activity);
    }
}

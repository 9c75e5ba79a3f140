package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.RecipientListActivity;

/** Tab header: shows the recent-calls page of the recipient picker. */
public class RightTabClickListener implements View.OnClickListener {
    private final RecipientListActivity activity;

    public RightTabClickListener(RecipientListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.pager.setCurrentItem(1);
    }
}

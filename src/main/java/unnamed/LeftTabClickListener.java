package unnamed;

import android.view.View;

import com.belvatro.safe.sms.ui.RecipientListActivity;

/** Tab header: shows the contacts page of the recipient picker. */
public class LeftTabClickListener implements View.OnClickListener {
    private final RecipientListActivity activity;

    public LeftTabClickListener(RecipientListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.pager.setCurrentItem(0);
    }
}

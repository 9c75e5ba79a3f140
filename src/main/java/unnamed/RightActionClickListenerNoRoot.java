package unnamed;

import android.view.View;

import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;

/** The software manager's right title button; see SoftwareTitleActions. */
public class RightActionClickListenerNoRoot implements View.OnClickListener {
    private final SoftwareManageActivity activity;

    public RightActionClickListenerNoRoot(SoftwareManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SoftwareTitleActions.right(activity);
    }
}

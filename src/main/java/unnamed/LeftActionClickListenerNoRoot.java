package unnamed;

import android.view.View;

import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;

/** The software manager's left title button; see SoftwareTitleActions. */
public class LeftActionClickListenerNoRoot implements View.OnClickListener {
    private final SoftwareManageActivity activity;

    public LeftActionClickListenerNoRoot(SoftwareManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SoftwareTitleActions.left(activity);
    }
}

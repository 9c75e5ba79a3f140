package unnamed;

import android.view.View;

import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;

/** The software manager's left title button; see SoftwareTitleActions. */
public class LeftActionClickListener implements View.OnClickListener {
    private final SoftwareManageActivity a;

    public LeftActionClickListener(SoftwareManageActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        SoftwareTitleActions.left(a);
    }
}

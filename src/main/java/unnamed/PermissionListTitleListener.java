package unnamed;

import android.view.View;

import com.belvatro.safe.permission.AppPermissionListActivity;

/** The permission list's title bar back button closes it. */
public class PermissionListTitleListener implements View.OnClickListener {
    private final AppPermissionListActivity activity;

    public PermissionListTitleListener(AppPermissionListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}

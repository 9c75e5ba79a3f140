package unnamed;

import android.view.View;

import com.belvatro.safe.subproductor.PermissionManagerActivity;

/** The title bar's back button of PermissionManagerActivity: closes the screen. */
public class PermissionTitleListener implements View.OnClickListener {
    private final PermissionManagerActivity activity;

    public PermissionTitleListener(PermissionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

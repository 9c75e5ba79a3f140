package unnamed;

import android.view.View;

import com.belvatro.safe.subproductor.PermissionManagerActivity;

/** The title bar's back button of PermissionManagerActivity: closes the screen. */
public class PermissionTitleListener implements View.OnClickListener {
    private final PermissionManagerActivity a;

    public PermissionTitleListener(PermissionManagerActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        a.finish();
    }
}

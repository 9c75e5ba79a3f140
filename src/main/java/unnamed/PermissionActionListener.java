package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.subproductor.PermissionManagerActivity;

/** The download/install button of PermissionManagerActivity. */
public class PermissionActionListener implements View.OnClickListener {
    private final PermissionManagerActivity a;

    public PermissionActionListener(PermissionManagerActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        int state = CompanionDownload.onClick(a, PermissionManagerActivity.getState(a), PermissionManagerActivity.getApkName(a), "com.belvatro.permmgt", a.getString(R.string.product_permission_title), PermissionManagerActivity.getActionButton(a));
        PermissionManagerActivity.setState(a, state);
    }
}

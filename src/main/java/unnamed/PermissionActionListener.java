package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.subproductor.PermissionManagerActivity;

/** The download/install button of PermissionManagerActivity. */
public class PermissionActionListener implements View.OnClickListener {
    private final PermissionManagerActivity activity;

    public PermissionActionListener(PermissionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int state = CompanionDownload.onClick(activity, PermissionManagerActivity.getState(activity), PermissionManagerActivity.getApkName(activity), "com.belvatro.permmgt", activity.getString(R.string.product_permission_title), PermissionManagerActivity.getActionButton(activity));
        PermissionManagerActivity.setState(activity, state);
    }
}

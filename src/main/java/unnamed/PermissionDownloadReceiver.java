package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.subproductor.PermissionManagerActivity;

/** Follows the download of PermissionManagerActivity's companion: finished, failed, or a refresh of the list. */
public class PermissionDownloadReceiver extends BroadcastReceiver {
    private final PermissionManagerActivity activity;

    public PermissionDownloadReceiver(PermissionManagerActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = CompanionDownload.onBroadcast(context, intent, PermissionManagerActivity.getApkName(activity), "com.belvatro.permmgt", PermissionManagerActivity.getActionButton(activity));
        if (state > 0) {
            PermissionManagerActivity.setState(activity, state);
        }
    }
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.permission.AppPermissionsActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * An app left the permission advisor's lists (com.belvatro.safe.permission.ACTION_REFRESH with
 * "package_name", sent when an app listed there was uninstalled): the advisor drops it and shows
 * the new counts.
 */
public class PackageRefreshReceiver extends BroadcastReceiver {
    private final AppPermissionsActivity activity;

    public PackageRefreshReceiver(AppPermissionsActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pname = intent.getStringExtra("package_name");
        if (pname == null) {
            return;
        }
        AppPermissionsActivity.getAppToPermissions(activity).remove(pname);
        for (Iterator it = AppPermissionsActivity.getPermissionToApps(activity).values().iterator(); it.hasNext();) {
            ((ArrayList) it.next()).remove(pname);
        }
        AppPermissionsActivity.setAppCount(activity, AppPermissionsActivity.getAppToPermissions(activity).size());
        AppPermissionsActivity.getPermissionItems().clear();
        AppPermissionsActivity.refreshPermissionItems(activity);
        AppPermissionsActivity.notifyTaskUpdated(activity, null);
    }
}

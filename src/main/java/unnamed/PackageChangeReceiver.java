package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;

/** An app was installed or removed: every list tab of the software manager reads its apps again. */
public class PackageChangeReceiver extends BroadcastReceiver {
    private final SoftwareManageActivity activity;

    public PackageChangeReceiver(SoftwareManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (Object tab : activity.fragmentList) {
            if (tab instanceof InstalledAppsTab && ((InstalledAppsTab) tab).getView() != null) {
                ((InstalledAppsTab) tab).reload();
            }
        }
    }
}

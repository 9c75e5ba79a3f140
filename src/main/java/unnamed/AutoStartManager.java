package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The apps that start at boot: the installed, non-system apps with a receiver of BOOT_COMPLETED.
 * An app's autostart is on while any of those receivers is enabled; turning it off disables them.
 */
public class AutoStartManager {
    public static final String BOOT = Intent.ACTION_BOOT_COMPLETED;

    /** The boot receivers of each app, by package. */
    public static Map bootReceivers(Context context) {
        PackageManager pm = context.getPackageManager();
        List found = pm.queryBroadcastReceivers(new Intent(BOOT),
                PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_DISABLED_COMPONENTS);
        Map byPackage = new LinkedHashMap();
        for (Object o : found) {
            ResolveInfo info = (ResolveInfo) o;
            String pkg = info.activityInfo.packageName;
            ApplicationInfo app = info.activityInfo.applicationInfo;
            if (pkg.equals(context.getPackageName())
                    || (app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                continue;
            }
            List receivers = (List) byPackage.get(pkg);
            if (receivers == null) {
                receivers = new ArrayList();
                byPackage.put(pkg, receivers);
            }
            receivers.add(new ComponentName(pkg, info.activityInfo.name));
        }
        return byPackage;
    }

    public static boolean isEnabled(PackageManager pm, List receivers) {
        for (Object o : receivers) {
            if (pm.getComponentEnabledSetting((ComponentName) o) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList loadApps(Context context) {
        PackageManager pm = context.getPackageManager();
        ArrayList apps = new ArrayList();
        Map receivers = bootReceivers(context);
        for (Object pkg : receivers.keySet()) {
            try {
                ApplicationInfo info = pm.getApplicationInfo((String) pkg, 0);
                List own = (List) receivers.get(pkg);
                apps.add(new AppInfo2(info, pm, own, isEnabled(pm, own)));
            } catch (PackageManager.NameNotFoundException e) {
                // removed meanwhile
            }
        }
        return apps;
    }

    public static void setAutoStart(AppInfo2 info, Context context, boolean enable) {
        PackageManager pm = context.getPackageManager();
        for (Object o : info.getBootReceivers()) {
            pm.setComponentEnabledSetting((ComponentName) o,
                    enable ? PackageManager.COMPONENT_ENABLED_STATE_DEFAULT : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
        info.setAutoStartEnabled(enable);
    }
}

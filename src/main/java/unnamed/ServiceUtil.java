package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Whether a service (by class name) or an app (by package) is running. */
public class ServiceUtil {
    private static Context appContext;

    public static void init(Context c) { appContext = c.getApplicationContext(); }

    public static boolean isServiceRunning(Context c, String className) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo s : services) {
            if (s.service != null && s.service.getClassName().equals(className)) return true;
        }
        return false;
    }

    /** An app counts as running while one of its processes runs. */
    public static boolean isRunning(Context c, String packageName) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
        if (procs == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : procs) {
            if (p.pkgList != null) for (String pkg : p.pkgList) if (pkg.equals(packageName)) return true;
        }
        return false;
    }
}

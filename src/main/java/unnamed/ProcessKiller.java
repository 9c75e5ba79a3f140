package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Ends running apps: by package list, all background apps but this one, or one app by force. */
public class ProcessKiller {
    private final ActivityManager activityManager;
    private final String ownPackage;

    public ProcessKiller(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ownPackage = context.getPackageName();
    }

    public void killProcesses(Context context, ArrayList<String> packageNames) {
        for (String name : packageNames) {
            if (!ownPackage.equals(name)) {
                activityManager.killBackgroundProcesses(name);
            }
        }
    }

    /** Ends every running app process but this app's; returns how many packages were ended. */
    public int killAll(Context context) {
        ArrayList<String> names = new ArrayList<String>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList == null) {
                    continue;
                }
                for (String name : process.pkgList) {
                    if (!ownPackage.equals(name) && !names.contains(name)) {
                        names.add(name);
                    }
                }
            }
        }
        killProcesses(context, names);
        return names.size();
    }

    /** ActivityManager.forceStopPackage (a system call); false when it is not allowed here. */
    public static boolean forceStop(Context context, String packageName) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Method m = ActivityManager.class.getMethod("forceStopPackage", String.class);
            m.invoke(am, packageName);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

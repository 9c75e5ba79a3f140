package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Whether a service of this app (by class name) is running. */
public class ServiceUtils {
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; services != null && i < services.size(); i++) {
            if (services.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}

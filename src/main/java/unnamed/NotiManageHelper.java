package unnamed;

import android.app.AppGlobals;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.belvatro.safe.notificationmanage.NotiDisposeService;

import java.util.HashMap;
import java.util.List;

/**
 * The notification manager's state, in the preference file "noti_manage": how many notifications
 * each app posted (seen by the notification listener), which apps are blocked, whether the guide
 * was shown, and the state of the last block / allow run (0 none, 1 allowed, 2 blocked, 3 running,
 * 4 interrupted). Also the link to NotiDisposeService.
 */
public class NotiManageHelper {
    /** The bound dispose service, null until bound. */
    public static NotiDisposeService connectedService;

    public static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof NotiDisposeService.DisposeBinder) {
                connectedService = ((NotiDisposeService.DisposeBinder) binder).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connectedService = null;
        }
    };

    private static Context appContext;

    /** An app in the lists: its name, how many notifications it posted, whether it is blocked. */
    public static class NotiApp {
        public String packageName;
        public String label;
        public int count;
        public boolean blocked;
        public boolean checked;
    }

    private static Context context() {
        return appContext != null ? appContext : AppGlobals.getInitialApplication();
    }

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("noti_manage", Context.MODE_PRIVATE);
    }

    public static void init(Context c) {
        appContext = c.getApplicationContext();
    }

    public static void refresh(Context c) {
        init(c);
    }

    public static boolean needShowGuide(Context c) {
        return !prefs(c).getBoolean("guide_checked", false);
    }

    public static void markGuideChecked(Context c) {
        prefs(c).edit().putBoolean("guide_checked", true).apply();
    }

    /** An app posted a notification. */
    public static synchronized void record(Context c, String packageName) {
        SharedPreferences p = prefs(c);
        p.edit().putInt("n_" + packageName, p.getInt("n_" + packageName, 0) + 1).apply();
    }

    public static void setBlocked(Context c, List packages, boolean blocked) {
        SharedPreferences.Editor e = prefs(c).edit();
        for (Object o : packages) {
            e.putBoolean("b_" + o, blocked);
        }
        e.apply();
    }

    /** The installed apps that can post notifications (all but system apps and this one), by package. */
    public static HashMap loadNotiMap() {
        Context c = context();
        HashMap map = new HashMap();
        PackageManager pm = c.getPackageManager();
        SharedPreferences p = prefs(c);
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(c.getPackageName())) {
                continue;
            }
            NotiApp app = new NotiApp();
            app.packageName = info.packageName;
            app.label = pm.getApplicationLabel(info).toString();
            app.count = p.getInt("n_" + info.packageName, 0);
            app.blocked = p.getBoolean("b_" + info.packageName, false);
            map.put(info.packageName, app);
        }
        return map;
    }

    public static void setOperationState(Context c, int state) {
        prefs(c).edit().putInt("operation_state", state).apply();
    }

    public static int getOperationState(Context c) {
        return prefs(c).getInt("operation_state", 0);
    }
}

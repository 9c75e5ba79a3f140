package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/** The installed apps, split into system and user apps; load() reads them afresh. */
public final class AppListManager {
    private static AppListManager instance;
    private final ArrayList systemApps = new ArrayList();
    private final ArrayList userApps = new ArrayList();

    private AppListManager() {
    }

    public static synchronized AppListManager getInstance() {
        if (instance == null) {
            instance = new AppListManager();
        }
        return instance;
    }

    public synchronized void load(Context context) {
        systemApps.clear();
        userApps.clear();
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
            AppInfo app = new AppInfo(ai, pm);
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                systemApps.add(app);
            } else {
                userApps.add(app);
            }
        }
    }

    public synchronized ArrayList getSystemApps() {
        return new ArrayList(systemApps);
    }

    public synchronized ArrayList getUserApps() {
        return new ArrayList(userApps);
    }
}

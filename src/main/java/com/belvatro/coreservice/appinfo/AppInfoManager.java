package com.belvatro.coreservice.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The installed apps as AppInfo, looked up by package and kept until refreshed. */
public class AppInfoManager {
    private static AppInfoManager instance;
    private Context context;
    private final Map<String, AppInfo> apps = new HashMap<String, AppInfo>();
    private boolean loaded;

    public static synchronized AppInfoManager getInstance() {
        if (instance == null) instance = new AppInfoManager();
        return instance;
    }

    public static synchronized AppInfoManager getAppInfoManager(Context c) {
        AppInfoManager m = getInstance();
        if (m.context == null) m.context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        return m;
    }

    /** Reads the installed apps again (flags as for PackageManager.getInstalledApplications). */
    public synchronized void refreshInstalledApps(int flags) {
        apps.clear();
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo a : pm.getInstalledApplications(flags)) {
            AppInfo info = new AppInfo(a, context);
            // with its label, which the lists show (as getAppInfo fills it)
            info.setLabel(String.valueOf(pm.getApplicationLabel(a)));
            apps.put(a.packageName, info);
        }
        loaded = true;
    }

    public void load(Context c) {
        getAppInfoManager(c);
        refreshInstalledApps(0);
    }

    public synchronized List getInstalledApps() {
        if (!loaded) refreshInstalledApps(0);
        return new ArrayList<AppInfo>(apps.values());
    }

    /** The installed app, or null when the package is not installed. */
    public synchronized AppInfo getAppInfo(String pname) {
        AppInfo a = apps.get(pname);
        if (a == null && pname != null) {
            try {
                a = new AppInfo(context.getPackageManager().getApplicationInfo(pname, 0), context);
                apps.put(pname, a);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        // The label (what the lists show) comes from the package manager when the app has none yet.
        if (a != null && a.loadLabel(null).length() == 0) {
            try {
                a.setLabel(String.valueOf(context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(pname, 0))));
            } catch (PackageManager.NameNotFoundException e) {
                // the app keeps no label
            }
        }
        return a;
    }

    public AppInfo getApp(String pname) { return getAppInfo(pname); }

    public synchronized void updateAppInfo(AppInfo info) {
        if (info != null && info.pname != null) apps.put(info.pname, info);
    }
}

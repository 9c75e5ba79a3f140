package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Which running apps the memory clean leaves alone: protected apps (the process white list from
 * KillProgressWhiteList.dat), recommended ones (the home screen and the keyboard in
 * use), and the apps the user keeps (the white list and the task manager's keep-alive list).
 */
public class AppFilter {
    private Context context;
    private final Set<String> protectedApps = new HashSet<String>();
    private final Set<String> recommendedApps = new HashSet<String>();

    public AppFilter(Context context) {
        attach(context);
        load();
    }

    public void attach(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Reads the lists again. */
    public synchronized void load() {
        protectedApps.clear();
        protectedApps.addAll(KillProcessListManager.getInstance(context).getWhiteItems());
        recommendedApps.clear();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        if (info != null && info.activityInfo != null && !"android".equals(info.activityInfo.packageName)) {
            recommendedApps.add(info.activityInfo.packageName);
        }
        String ime = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (!TextUtils.isEmpty(ime)) {
            recommendedApps.add(ime.split("/")[0]);
        }
    }

    public synchronized boolean isProtectedApp(String packageName) {
        return protectedApps.contains(packageName);
    }

    public synchronized boolean isRecommendedApp(String packageName) {
        return recommendedApps.contains(packageName);
    }

    /** True when the memory clean leaves this app running. */
    public boolean isKept(String packageName) {
        return isProtectedApp(packageName) || isRecommendedApp(packageName)
                || WhiteListManager.getInstance(context).contains(packageName)
                || WhiteListDb.getInstance(context).contains(packageName);
    }
}

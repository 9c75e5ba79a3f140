package unnamed;

import android.app.AppGlobals;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * White lists: the storage paths the clean never treats as junk (from the clean rules, found by
 * the clean engine), and the apps the memory clean leaves running (their package names, kept in
 * the preferences).
 */
public class WhiteListManager {
    private static WhiteListManager instance;

    private ArrayList whitePaths;
    private String root;

    public static synchronized WhiteListManager getInstance(Context context) {
        return getInstance();
    }

    public static synchronized WhiteListManager getInstance() {
        if (instance == null) {
            instance = new WhiteListManager();
        }
        return instance;
    }

    /** The white path that holds this file, or null. */
    public synchronized String findWhiteItem(String filePath) {
        String now = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (whitePaths == null || !now.equals(root)) {
            root = now;
            whitePaths = CleanDataManager.getInstance(AppGlobals.getInitialApplication()).scanWhitePaths();
        }
        for (int i = 0; i < whitePaths.size(); i++) {
            String white = (String) whitePaths.get(i);
            if (filePath.equals(white) || filePath.startsWith(white + "/")) {
                return white;
            }
        }
        return null;
    }

    private static SharedPreferences apps() {
        return AppGlobals.getInitialApplication().getSharedPreferences("memory_white_list", Context.MODE_PRIVATE);
    }

    /** Whether the memory clean leaves this app running. */
    public synchronized boolean contains(String packageName) {
        return apps().getStringSet("packages", new HashSet()).contains(packageName);
    }

    public synchronized void add(String packageName) {
        HashSet set = new HashSet(apps().getStringSet("packages", new HashSet()));
        set.add(packageName);
        apps().edit().putStringSet("packages", set).apply();
    }

    public synchronized void remove(String packageName) {
        HashSet set = new HashSet(apps().getStringSet("packages", new HashSet()));
        set.remove(packageName);
        apps().edit().putStringSet("packages", set).apply();
    }

    /** Adds an app of the memory acceleration's white list (WhiteItem) under its package. */
    public void add(WhiteItem item) {
        add(item.getPackageName());
    }

    /** The apps the memory clean leaves running, as WhiteItems named by the package manager. */
    public synchronized ArrayList getAll() {
        ArrayList items = new ArrayList();
        android.content.pm.PackageManager pm = AppGlobals.getInitialApplication().getPackageManager();
        for (Object o : apps().getStringSet("packages", new HashSet())) {
            String pkg = (String) o;
            String label = pkg;
            try {
                label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                // an app no longer installed keeps its package name
            }
            items.add(new WhiteItem(label, pkg, 1));
        }
        return items;
    }
}

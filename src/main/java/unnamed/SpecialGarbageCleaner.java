package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Cleans the system cache row: the apps' internal cache folders this app can reach, then asks the
 * system to trim the rest of the app caches where it offers that.
 */
public class SpecialGarbageCleaner {
    public static void clean(Context context) {
        for (Object dir : CleanDataManager.getInstance(context).softCacheDirs()) {
            File[] children = ((File) dir).listFiles();
            if (children != null) {
                for (File child : children) {
                    CleanDataManager.delete(child);
                }
            }
        }
        try {
            context.getPackageManager().getClass()
                    .getMethod("freeStorageAndNotify", long.class, Class.forName("android.content.pm.IPackageDataObserver"))
                    .invoke(context.getPackageManager(), Long.MAX_VALUE, null);
        } catch (Throwable e) {
            // not offered on this system
        }
    }
}

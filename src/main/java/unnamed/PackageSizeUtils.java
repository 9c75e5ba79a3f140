package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;

/** The size of an installed package: its APK files. */
public final class PackageSizeUtils {
    private PackageSizeUtils() {
    }

    public static long getPackageSize(String packageName) {
        // the application running in this process
        Context context = android.app.ActivityThread.currentApplication();
        if (context == null || packageName == null) {
            return 0;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            long size = length(ai.sourceDir);
            if (ai.splitSourceDirs != null) {
                for (String split : ai.splitSourceDirs) {
                    size += length(split);
                }
            }
            return size;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static long length(String path) {
        return path == null ? 0 : new File(path).length();
    }
}

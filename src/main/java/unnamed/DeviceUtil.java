package unnamed;

import android.content.pm.ApplicationInfo;

import android.app.AppGlobals;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/** Sizes for display and the size of an app's cache. */
public class DeviceUtil {
    public static String formatSize(long size) {
        return formatSize(size, 2);
    }

    /** The size in B, KB, MB or GB with at most that many decimals, e.g. 1536 -> "1.5KB". */
    public static String formatSize(long size, int decimals) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        BigDecimal shown = new BigDecimal(value).setScale(unit == 0 ? 0 : decimals,
                RoundingMode.HALF_UP).stripTrailingZeros();
        return shown.toPlainString() + units[unit];
    }

    /** The bytes in the app's own cache folder that this app can read; 0 when none. */
    public static long getCacheSize(String packageName) {
        try {
            ApplicationInfo info = AppGlobals.getInitialApplication().getPackageManager().getApplicationInfo(packageName, 0);
            File cache = new File(info.dataDir, "cache");
            return cache.canRead() ? CleanDataManager.sizeOf(cache) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Deletes what the app's cache folder holds, where this app can reach it; returns the bytes freed. */
    public static long clearCache(String packageName) {
        try {
            ApplicationInfo info = AppGlobals.getInitialApplication().getPackageManager().getApplicationInfo(packageName, 0);
            File[] children = new File(info.dataDir, "cache").listFiles();
            long freed = 0;
            if (children != null) {
                for (File child : children) {
                    freed += CleanDataManager.delete(child);
                }
            }
            return freed;
        } catch (Exception e) {
            return 0;
        }
    }
}

package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;



/** Free space on the phone and the SD card, and the size of an installed app. */
public final class StorageStats {
    private StorageStats() {
    }

    public static long getFreePhoneSpace() {
        return free(Environment.getDataDirectory());
    }

    public static long getFreeSdSpace() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return free(Environment.getExternalStorageDirectory());
    }

    /** The size of the app's package file, 0 when it is not installed. */
    public static long getAppSize(String packageName) {
        return PackageSizeUtils.getPackageSize(packageName);
    }

    private static long free(File dir) {
        try {
            StatFs fs = new StatFs(dir.getPath());
            return fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }
}

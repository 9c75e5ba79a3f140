package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Installed-package look-ups. */
public final class PackageUtil {
    private PackageUtil() {
    }

    /** The installed package, or null when it is not installed. */
    public static PackageInfo getPackageInfo(String packageName, Context context) {
        if (packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

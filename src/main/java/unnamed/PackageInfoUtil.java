package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Package information of a package file (read from its manifest) or of an installed package.
 */
public class PackageInfoUtil {

    /** The package information inside a package file, or null when it cannot be read. */
    public static PackageInfo getArchiveInfo(String path, Context context) {
        try {
            return path == null ? null : context.getPackageManager().getPackageArchiveInfo(path, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Of a package file when name is one, else of the installed package name; null when neither. */
    public static PackageInfo getPackageInfo(String name, Context context) {
        if (name != null && new File(name).isFile()) {
            return getArchiveInfo(name, context);
        }
        try {
            return context.getPackageManager().getPackageInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

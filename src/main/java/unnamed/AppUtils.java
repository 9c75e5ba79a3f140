package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Package and apk helpers of the software screens; the rest as in ActivityLauncher. */
public class AppUtils extends ActivityLauncher {
    public static PackageInfo getPackageInfo(String apkPath, PackageManager pm) {
        return pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
    }
    public static PackageInfo getPackageArchiveInfo(String apkPath, PackageManager pm) { return getPackageInfo(apkPath, pm); }

    /** name (label), packageName, versionName, versionCode and icon of an apk file; null if unreadable. */
    public static Map getApkInfo(String apkPath, Context c) {
        PackageManager pm = c.getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(apkPath, 0);
        if (pi == null || pi.applicationInfo == null) return null;
        pi.applicationInfo.sourceDir = apkPath;
        pi.applicationInfo.publicSourceDir = apkPath;
        Map map = new HashMap();
        map.put("name", String.valueOf(pi.applicationInfo.loadLabel(pm)));
        map.put("packageName", pi.packageName);
        map.put("versionName", pi.versionName);
        map.put("versionCode", pi.versionCode);
        map.put("icon", pi.applicationInfo.loadIcon(pm));
        return map;
    }

    public static Drawable getAppIcon(Context c, String packageName) {
        try {
            return c.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Size of the app's apk in bytes (0 when not installed). */
    public static long getPackageSize(Context c, String packageName) {
        try {
            return new File(c.getPackageManager().getApplicationInfo(packageName, 0).sourceDir).length();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Installed at this version code or newer. */
    public static boolean isInstalledWithVersion(Context c, Object packageName, int versionCode) {
        try {
            return c.getPackageManager().getPackageInfo(String.valueOf(packageName), 0).versionCode >= versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A user app that may be installed on external storage. */
    public static boolean isMovable(ApplicationInfo info, Context c) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !c.getPackageName().equals(info.packageName);
    }

    public static boolean supportsAppMove(Context c) { return android.os.Environment.isExternalStorageRemovable(); }

    /** The first signing certificate of an apk file, or null. */
    public static byte[] readSignature(String apkPath) {
        Context c = android.app.AppGlobals.getInitialApplication();
        PackageInfo pi = c == null ? null : c.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        return pi == null || pi.signatures == null || pi.signatures.length == 0 ? null : pi.signatures[0].toByteArray();
    }

    /** The icon at its size divided by scale (see convertIcon). */
    public static Drawable scaleIcon(Drawable icon, int scale) { return convertIcon(icon, scale); }

    public static String formatFileSize(double bytes) { return formatSize(bytes, 2); }
}

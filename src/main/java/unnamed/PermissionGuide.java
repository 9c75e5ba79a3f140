package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks, once per screen tag, for the runtime permissions the app declares and does not hold yet.
 */
public class PermissionGuide {

    public static final int REQUEST_PERMISSIONS = 1200;

    private final Activity activity;

    public PermissionGuide(Activity activity) {
        this.activity = activity;
    }

    public void check(String tag) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("permission_guide", Context.MODE_PRIVATE);
        if (prefs.getBoolean(tag, false)) {
            return;
        }
        List<String> missing = new ArrayList<String>();
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (isDangerous(pm, permission)
                            && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        prefs.edit().putBoolean(tag, true).apply();
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo pi = pm.getPermissionInfo(permission, 0);
            return (pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (Exception e) {
            return false;
        }
    }
}

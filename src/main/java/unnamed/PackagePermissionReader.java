package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A package's requested permissions as PermissionInfo. Where the system gives no group (newer
 * Android versions no longer expose them), the SMS and location permissions get the platform's
 * old groups, MESSAGES and LOCATION, which the advisor sorts by.
 */
public class PackagePermissionReader {
    private static final List<String> MESSAGES = Arrays.asList("android.permission.READ_SMS",
            "android.permission.WRITE_SMS", "android.permission.RECEIVE_SMS", "android.permission.RECEIVE_MMS",
            "android.permission.RECEIVE_WAP_PUSH", "android.permission.SEND_SMS");
    private static final List<String> LOCATION = Arrays.asList("android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");

    /** The permissions, or an empty list when the package is not installed. */
    public static ArrayList readPermissions(Context context, String packageName) {
        ArrayList<PermissionInfo> out = new ArrayList<PermissionInfo>();
        PackageManager pm = context.getPackageManager();
        String[] requested;
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            requested = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return out;
        }
        if (requested == null) {
            return out;
        }
        for (String name : requested) {
            PermissionInfo pi;
            try {
                pi = new PermissionInfo(pm.getPermissionInfo(name, 0));
            } catch (PackageManager.NameNotFoundException e) {
                pi = new PermissionInfo();
                pi.name = name;
            }
            if (pi.group == null || pi.group.equals("android.permission-group.UNDEFINED")) {
                pi.group = MESSAGES.contains(name) ? "android.permission-group.MESSAGES"
                        : LOCATION.contains(name) ? "android.permission-group.LOCATION" : pi.group;
            }
            out.add(pi);
        }
        return out;
    }
}

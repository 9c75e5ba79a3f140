package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The privacy-related permissions an app asks for (contacts, messages, calls, location ...). */
public final class PermissionReader {
    private static final List<String> PRIVACY = Arrays.asList(
            "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
            "android.permission.READ_SMS", "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS",
            "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG",
            "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.GET_ACCOUNTS");

    private PermissionReader() {
    }

    /** The permissions of the list above that the package requests, in its own order. */
    public static ArrayList readPermissions(PackageManager pm, String packageName) {
        ArrayList<String> found = new ArrayList<String>();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (pi.requestedPermissions != null) {
                for (String p : pi.requestedPermissions) {
                    if (PRIVACY.contains(p) && !found.contains(p)) {
                        found.add(p);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: no permissions to show
        }
        return found;
    }
}

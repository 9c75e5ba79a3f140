package unnamed;

import android.content.Context;

import java.util.ArrayList;

/** One app's requested permissions, for its permission page: see PackagePermissionReader. */
public class PermissionQuery {
    public static ArrayList getPermissionInfos(Context context, String packageName) {
        return PackagePermissionReader.readPermissions(context, packageName);
    }
}

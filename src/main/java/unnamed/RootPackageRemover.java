package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.belvatro.safe.common.ExecuteRoot;

/** Removes an app: the system's uninstall screen, or (system apps) through the root shell. */
public class RootPackageRemover {

    /** Asks the user to uninstall the app (the system's uninstall screen). */
    public static void uninstall(Context context, String pname) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pname));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Uninstalls through the root shell; a system app's package file is removed from the
     * read-only system partition first. Returns whether the app is gone.
     */
    public static boolean removeWithRoot(String pname, ExecuteRoot root, Context context) {
        if (root == null) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pname, 0);
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                root.execute("mount -o remount,rw /system\nrm " + info.sourceDir);
            }
            root.execute("pm uninstall " + pname);
        } catch (Exception e) {
            return false;
        }
        return !ToastUtil.isInstalled(context, pname);
    }
}

package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.belvatro.safe.data.NewVerData;
import com.belvatro.safe.main.rebuild.MainActivity;

import java.io.File;

/**
 * Offers a newer version on the main screen and tells whether its package is already downloaded.
 */
public class UpdateManager {

    private final Context context;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager getInstance(Context context) {
        return new UpdateManager(context);
    }

    /** Shows the update dialog of this version on the main screen; cancelable unless forced. */
    public void showUpdate(MainActivity activity, NewVerData data, boolean cancelable) {
        if (activity.mUpdateDialog != null && activity.mUpdateDialog.isShowing()) {
            activity.mUpdateDialog.dismiss();
        }
        activity.mUpdateDialog = new UpdateDialog(activity, data);
        activity.mUpdateDialog.setCancelable(cancelable && !data.mForceUpdate);
        activity.mUpdateDialog.show();
    }

    /** True when the file is a complete package of this version code. */
    public static boolean isDownloaded(Context context, String path, int versionCode) {
        if (!new File(path).isFile()) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info != null && info.versionCode == versionCode;
    }
}

package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/** Reads the icon of an APK file. */
public class ThumbAdapter {
    private final Context context;

    public ThumbAdapter(Context context) {
        this.context = context;
    }

    /** The APK's own icon, or null when the file is no APK. */
    public Drawable load(String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(path, 0);
        if (pi == null || pi.applicationInfo == null) {
            return null;
        }
        pi.applicationInfo.sourceDir = path;
        pi.applicationInfo.publicSourceDir = path;
        return pi.applicationInfo.loadIcon(pm);
    }
}

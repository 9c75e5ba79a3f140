package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/** Activity starts and the small checks of the start screens; the rest as in ToastUtil. */
public class ActivityLauncher extends ToastUtil {
    public static void start(Context c, Intent intent) { startActivitySafely(c, intent); }

    public static int sdkInt() { return Build.VERSION.SDK_INT; }

    public static int getVersionCode(Context c) { return PrefStore.versionCode(c); }

    public static ViewGroup inflate(Context c, int layout) { return (ViewGroup) LayoutInflater.from(c).inflate(layout, null); }

    public static int daysSince(long time) { return (int) ((System.currentTimeMillis() - time) / (24L * 60 * 60 * 1000)); }

    public static boolean isSystemApp(Context c, ApplicationInfo info) { return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0; }

    /** An apk goes with a report only over Wi-Fi. */
    public static boolean canSendAttachment(Context c) { return isApkUploadAllowed(c); }

    /** Updates are looked up only with a network. */
    public static boolean isUpdateAllowed(Context c) { return isNetworkAvailable(c); }

    /** True while one of the app's screens is in front (background scans wait for it to leave). */
    public static boolean isActivityLocked(Context c) { return ActivityTracker.getFront() != null; }

    /** True on the first start of the main screen only. */
    public static boolean isFirstLaunch(Context c) {
        boolean first = PrefStore.getBool(c, "main_first_launch", true);
        if (first) PrefStore.put(c, "main_first_launch", false);
        return first;
    }

    /** The launcher shortcut is installed once; later starts find it. */
    public static boolean hasShortcut(Context c) {
        boolean had = PrefStore.getBool(c, "shortcut_created", false);
        if (!had) PrefStore.put(c, "shortcut_created", true);
        return had;
    }

    /** The icon drawn into a bitmap of its own, its size divided by scale (1 keeps it). */
    public static Drawable convertIcon(Drawable icon, int scale) {
        int w = Math.max(1, icon.getIntrinsicWidth() / Math.max(1, scale));
        int h = Math.max(1, icon.getIntrinsicHeight() / Math.max(1, scale));
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return new BitmapDrawable(b);
    }

    /** The icon as a drawable of its own (see convertIcon); null stays null. */
    public static Drawable toDrawable(Drawable icon, int scale) { return icon == null ? null : convertIcon(icon, scale); }
    public static Drawable decorateIcon(Drawable icon, int scale) { return toDrawable(icon, scale); }

    /** The screen (class name, from a string resource) the optimize shortcut opens by default. */
    public static void setDefaultMode(Context c, int classNameRes) { PrefStore.put(c, "default_mode", c.getString(classNameRes)); }
}

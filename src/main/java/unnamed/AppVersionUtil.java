package unnamed;

import android.app.AppGlobals;
import android.content.Context;

/**
 * The app's version as the start screen and reports use it: the splash's extra icon (its drawable
 * name, "" for none), the first start after an update, and the build type. This is the full build:
 * no type or version is limited.
 */
public class AppVersionUtil {
    public static final int TYPE_FULL = 0;

    public static String getVersionName(Context c) { return PrefStore.versionName(c); }
    public static String getVersionInfo(Context c) { return getVersionName(c); }
    public static int getCurrentType(Context c) { return TYPE_FULL; }
    public static boolean isLimitedType(int type) { return type != TYPE_FULL; }
    public static boolean isLimitedVersion(String version) { return version == null || version.length() == 0; }

    /** The drawable name of the splash's extra icon for this version, "" for none. */
    public static String getIconName(Context c) { return PrefStore.getStr(c, "splash_icon_name", ""); }

    public static int getIconResId(String name) {
        Context c = AppGlobals.getInitialApplication();
        return c.getResources().getIdentifier(name, "drawable", c.getPackageName());
    }

    /** True on the first start of a new version (or with a new splash icon); the start is then recorded. */
    public static boolean isVersionChanged(String iconName) {
        Context c = AppGlobals.getInitialApplication();
        String now = PrefStore.versionCode(c) + "/" + iconName;
        boolean changed = !now.equals(PrefStore.getStr(c, "started_version", null));
        if (changed) PrefStore.put(c, "started_version", now);
        return changed;
    }
}

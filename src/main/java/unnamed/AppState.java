package unnamed;

import android.os.Build;

/** State shared by the screens of one run, and what this Android version supports. */
public class AppState {
    /** The forced memory clean was asked to end. */
    public static boolean exitRequested;
    /** When the main screen was last used (ms). */
    public static long lastUseTime = System.currentTimeMillis();
    /** The screen size class was recorded this run. */
    public static boolean screenLevelSet;

    /** The accessibility service can stop apps (Android 4.1 and later). */
    public static boolean isAccessibilitySupported() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN; }
    /** Apps can be force-stopped through their settings page. */
    public static boolean isForceStopSupported() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD; }
    /** Notifications can be read (the notification listener, Android 4.3 and later). */
    public static boolean isNotiManageSupported() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2; }
    /** The forced memory clean works on this Android version. */
    public static boolean isSupported() { return isAccessibilitySupported(); }
}

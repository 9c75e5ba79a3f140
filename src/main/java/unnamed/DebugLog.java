package unnamed;

import android.util.Log;

/**
 * Debug logging to logcat. This is a release build: isDebug / isDebugEnabled are off, so the start
 * tasks run and no debug-only tools start; the log calls still write to logcat.
 */
public class DebugLog {
    private static final String TAG = "Safe";
    private static final boolean DEBUG = false;

    public static boolean isDebug() { return DEBUG; }
    public static boolean isDebugEnabled() { return DEBUG; }
    public static boolean shouldSkipInit() { return DEBUG; }
    public static boolean isEnabled() { return Log.isLoggable(TAG, Log.DEBUG); }

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void debug(String tag, String msg) { d(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void info(String tag, String msg) { i(tag, msg); }
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void trace(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void log(String tag, String msg) { d(tag, msg); }
    public static void log(String msg) { d(TAG, msg); }
    public static void log(Object owner, String msg) { d(owner.getClass().getSimpleName(), msg); }
    public static void print(String msg) { d(TAG, msg); }
}

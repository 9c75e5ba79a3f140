package unnamed;

import android.util.Log;

/** Logging to logcat under the caller's tag. */
public class Logger {
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void logDebug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void error(String tag, String msg, Exception e) { Log.e(tag, String.valueOf(msg), e); }
    public static void log(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void log(String msg) { Log.d("Safe", String.valueOf(msg)); }
}

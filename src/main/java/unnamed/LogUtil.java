package unnamed;

import android.util.Log;

/** Logging to logcat under the caller's tag. */
public class LogUtil {
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
}

package unnamed;

import android.util.Log;

/**
 * Logs caught exceptions with their stack trace. init() also has uncaught exceptions logged before
 * the default handler ends the process.
 */
public class ErrorLogger {
    private static final String TAG = "SafeError";
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) return;
        initialized = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                Log.e(TAG, "uncaught in " + t.getName(), e);
                if (previous != null) previous.uncaughtException(t, e);
            }
        });
    }

    public static void log(Throwable e) { Log.e(TAG, String.valueOf(e), e); }
    public static void report(Throwable e) { log(e); }
    public static void logError(Throwable e) { log(e); }
    public static void logException(Throwable e) { log(e); }
}

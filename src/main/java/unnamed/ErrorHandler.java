package unnamed;

import android.util.Log;

/** Logs exceptions that a background job caught and went on from. */
public class ErrorHandler {
    public static void handle(Throwable e) { Log.e("SafeError", String.valueOf(e), e); }
    public static void handle(Throwable e, boolean withTrace) {
        if (withTrace) handle(e); else Log.e("SafeError", String.valueOf(e));
    }
    public static void report(Throwable e) { handle(e); }
}

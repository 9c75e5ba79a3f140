package unnamed;

import android.app.AppGlobals;
import android.content.Context;

/** One-time set-up of the shared helpers when the first screen opens: logging of errors and the service registry. */
public class AppInitializer {
    private static boolean done;

    public static synchronized void init(Context c) {
        if (done) return;
        done = true;
        ErrorLogger.init();
        ServiceUtil.init(c);
    }

    public static void init() {
        Context c = AppGlobals.getInitialApplication();
        if (c != null) init(c);
    }

    public static void ensureInit() { init(); }
}

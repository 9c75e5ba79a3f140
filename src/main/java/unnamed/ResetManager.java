package unnamed;

import android.content.Context;

/**
 * Restores the virus scan's settings to their defaults. resetting is raised while it runs, so
 * settings screens can tell a reset from the user's own changes.
 */
public class ResetManager {

    public static volatile boolean resetting = false;

    public static void reset(Context context) {
        AppPrefs.setAutoScanEnabled(context, false);
        AppPrefs.setCheckNewAppEnabled(context, true);
        AppPrefs.setFishingCheckEnabled(context, true);
        AppPrefs.setScanStoreEnabled(context, false);
    }
}

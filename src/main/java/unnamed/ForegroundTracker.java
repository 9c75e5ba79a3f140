package unnamed;

import android.app.Activity;

/** The screen in front (see ActivityTracker.track). */
public class ForegroundTracker extends ActivityTracker {
    public static void setForeground(Activity a, Object unused, boolean resumed) { track(a, unused, resumed); }
}

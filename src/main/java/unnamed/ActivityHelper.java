package unnamed;

import android.app.Activity;

/** The live screens (see ActivityTracker), under the names some screens use. */
public class ActivityHelper extends ActivityTracker {
    public static void addActivity(Activity a) { add(a); }
    public static void removeActivity(Activity a) { remove(a); }
}

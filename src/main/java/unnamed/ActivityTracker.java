package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's live screens (added in onCreate, removed in onDestroy) and the one in front (track /
 * setActive from onResume and onPause).
 */
public class ActivityTracker {
    private static final List<WeakReference<Activity>> live = new ArrayList<WeakReference<Activity>>();
    private static WeakReference<Activity> front;
    private static final ActivityTracker instance = new ActivityTracker();

    public static ActivityTracker getInstance() { return instance; }

    public static synchronized void add(Activity a) {
        remove(a);
        live.add(new WeakReference<Activity>(a));
    }

    public static synchronized void remove(Activity a) {
        for (Iterator<WeakReference<Activity>> it = live.iterator(); it.hasNext();) {
            Activity x = it.next().get();
            if (x == null || x == a) it.remove();
        }
        if (front != null && front.get() == a) front = null;
    }

    public static void register(Activity a) { add(a); }
    public static void unregister(Activity a) { remove(a); }

    /** resumed true: the screen came to the front; false: it left it. */
    public static synchronized void track(Activity a, Object unused, boolean resumed) {
        if (resumed) front = new WeakReference<Activity>(a);
        else if (front != null && front.get() == a) front = null;
    }

    public static void setActive(Activity a, Object unused, boolean resumed) { track(a, unused, resumed); }

    public void attach(Activity a, int unused) { add(a); }

    /** The screen in front, or null when none of the app's screens is. */
    public static synchronized Activity getFront() { return front == null ? null : front.get(); }

    public static synchronized List<Activity> getActivities() {
        List<Activity> out = new ArrayList<Activity>();
        for (WeakReference<Activity> r : live) if (r.get() != null) out.add(r.get());
        return out;
    }
}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The locked apps' packages (the "app_lock" preferences' set "packages", which VipManager reads for the lock). */
public class LockedAppStore {
    private final SharedPreferences prefs;

    public LockedAppStore(Context context) {
        prefs = context.getSharedPreferences("app_lock", Context.MODE_PRIVATE);
    }

    private Set<String> packages() {
        return new HashSet<String>(prefs.getStringSet("packages", new HashSet<String>()));
    }

    /** Adds the locked packages to the list. */
    public void fillLocked(List list) {
        list.addAll(packages());
    }

    public void lock(String pkg) {
        Set<String> s = packages();
        s.add(pkg);
        prefs.edit().putStringSet("packages", s).commit();
    }

    public void unlock(String pkg) {
        Set<String> s = packages();
        s.remove(pkg);
        prefs.edit().putStringSet("packages", s).commit();
    }
}

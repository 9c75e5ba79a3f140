package unnamed;

import com.belvatro.safe.main.SafeApplication;

/**
 * Told of each installed and removed package: the stored scan information of that package no
 * longer applies and is dropped.
 */
public class AppChangeTracker {

    public static void onAdded(String pname) {
        forget(pname);
    }

    public static void onRemoved(String pname) {
        forget(pname);
    }

    private static void forget(String pname) {
        if (pname != null && SafeApplication.getInstance() != null) {
            AppInfoStore2.getInstance(SafeApplication.getInstance()).remove(pname);
        }
    }
}

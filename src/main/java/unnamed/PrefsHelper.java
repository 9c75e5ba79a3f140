package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Values the software update screen keeps between runs. */
public final class PrefsHelper {
    private static final String FILE = "software_update";

    private PrefsHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** How many apps had a newer version at the last check. */
    public static void saveUpdateCount(Context context, String count) {
        prefs(context).edit().putString("update_count", count).commit();
    }

    public static String getUpdateCount(Context context) {
        return prefs(context).getString("update_count", "0");
    }

    /** The package shown first in the last update list. */
    public static void saveUpdatePackage(Context context, String packageName) {
        prefs(context).edit().putString("update_package", packageName).commit();
    }

    public static String getUpdatePackage(Context context) {
        return prefs(context).getString("update_package", "");
    }
}

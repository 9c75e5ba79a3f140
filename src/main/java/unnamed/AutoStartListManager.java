package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The known boot-start apps of the autostart manager: package name and its description, kept in
 * the preferences file "autostart_list".
 */
public class AutoStartListManager {

    private final SharedPreferences prefs;

    private AutoStartListManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("autostart_list", Context.MODE_PRIVATE);
    }

    public static AutoStartListManager getInstance(Context context) {
        return new AutoStartListManager(context);
    }

    /** Adds or replaces the entry of this package. */
    public void addItem(String packageName, String description) {
        prefs.edit().putString(packageName, description).commit();
    }
}

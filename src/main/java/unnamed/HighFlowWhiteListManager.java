package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Apps that the data-usage watch does not report as heavy users: "package,name" entries kept in
 * the preferences file "high_flow_white_list".
 */
public class HighFlowWhiteListManager {

    private final SharedPreferences prefs;

    private HighFlowWhiteListManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("high_flow_white_list", Context.MODE_PRIVATE);
    }

    public static HighFlowWhiteListManager getInstance(Context context) {
        return new HighFlowWhiteListManager(context);
    }

    public boolean contains(String packageName, String name) {
        return prefs.getStringSet("items", new HashSet<String>()).contains(packageName + "," + name);
    }

    /** Whether the package is on the list under any name. */
    public boolean containsPackage(String packageName) {
        for (String item : prefs.getStringSet("items", new HashSet<String>())) {
            if (item.startsWith(packageName + ",")) return true;
        }
        return false;
    }

    public synchronized void add(String packageName, String name) {
        Set<String> items = new HashSet<String>(prefs.getStringSet("items", new HashSet<String>()));
        items.add(packageName + "," + name);
        prefs.edit().putStringSet("items", items).commit();
    }
}

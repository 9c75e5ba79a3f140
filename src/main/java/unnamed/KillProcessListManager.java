package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The process lists of the memory clean: the white list (never killed) and the black list
 * (killed first), kept in the preferences file "kill_process_list".
 */
public class KillProcessListManager {

    private final SharedPreferences prefs;

    private KillProcessListManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("kill_process_list", Context.MODE_PRIVATE);
    }

    public static KillProcessListManager getInstance(Context context) {
        return new KillProcessListManager(context);
    }

    public void addWhiteItem(String name) {
        add("white", name);
    }

    public void addBlackItem(String name) {
        add("black", name);
    }

    private synchronized void add(String list, String name) {
        Set<String> items = new HashSet<String>(prefs.getStringSet(list, new HashSet<String>()));
        if (items.add(name)) {
            prefs.edit().putStringSet(list, items).commit();
        }
    }

    /** The white list: the processes never ended. */
    public Set<String> getWhiteItems() {
        return new HashSet<String>(prefs.getStringSet("white", new HashSet<String>()));
    }
}

package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Data a screen computed and keeps for its next opening while the process lives (flow ranking,
 * permission maps, page texts, file lists), by number or name.
 */
public class DataStore {
    private static final Map<Object, Object> data = new HashMap<Object, Object>();
    private static final Set<Object> registered = new HashSet<Object>();
    private static DataStore instance;

    public static synchronized DataStore getInstance(Context c) {
        if (instance == null) instance = new DataStore();
        return instance;
    }

    public static synchronized boolean contains(Object key) { return data.containsKey(key); }
    public static synchronized Object get(Object key) { return data.get(key); }
    public static synchronized void put(int key, Object value) { data.put(key, value); }
    public static synchronized Object remove(Object key) { return data.remove(key); }
    /** Kept data for the key is there to use. */
    public static boolean isEnabled(int key) { return contains(key); }

    public synchronized void put(String key, Object value) { data.put(key, value); }

    /** A cache that lives as long as the store (kept from being collected). */
    public synchronized void register(Object cache) { registered.add(cache); }
}

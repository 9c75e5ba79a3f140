package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Objects kept for the life of the process by name (e.g. the permission advisor's last scan). */
public class ObjectCache {
    private static final ObjectCache INSTANCE = new ObjectCache();
    private final Map<String, Object> objects = new HashMap<String, Object>();

    public static ObjectCache getInstance() {
        return INSTANCE;
    }

    public synchronized Object get(String key) {
        return objects.get(key);
    }

    public synchronized void put(String key, Object value) {
        objects.put(key, value);
    }
}

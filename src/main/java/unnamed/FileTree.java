package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/** Items of the secret box keyed by their id (the time they were hidden), in id order. */
public class FileTree {
    private final TreeMap<Long, Object> items = new TreeMap<Long, Object>();
    private ArrayList<Long> keys;

    public synchronized void put(long id, Object item) {
        items.put(id, item);
        keys = null;
    }

    public synchronized Object get(long id) {
        return items.get(id);
    }

    public synchronized void remove(long id) {
        items.remove(id);
        keys = null;
    }

    public synchronized int size() {
        return items.size();
    }

    /** The id at a position. */
    public synchronized long keyAt(int position) {
        if (keys == null) keys = new ArrayList<Long>(items.keySet());
        return keys.get(position);
    }

    public long getId(int position) {
        return keyAt(position);
    }

    public synchronized Object valueAt(int position) {
        return items.get(keyAt(position));
    }

    /** The position of an id, -1 when absent. */
    public synchronized int indexOf(long id) {
        int i = 0;
        for (Map.Entry<Long, Object> e : items.entrySet()) {
            if (e.getKey() == id) return i;
            i++;
        }
        return -1;
    }

    public synchronized void release() {
        items.clear();
        keys = null;
    }
}

package unnamed;

import com.belvatro.safe.optimize.model.CleanCacheModel;

import java.util.HashMap;

/**
 * The clean results kept between visits: the preload cache the scan service writes while no page
 * is bound (group index -> saved group), and the clean page's own last result.
 */
public class CleanCacheManager {
    private static CleanCacheManager instance;
    private CleanCacheModel current;

    public static synchronized CleanCacheManager getInstance() {
        if (instance == null) {
            instance = new CleanCacheManager();
        }
        return instance;
    }

    /** Writes the preload cache; true when it was written. */
    public synchronized boolean saveCache(HashMap cacheMap) {
        return CleanCacheStore.write(CleanCacheStore.fileOf("clean_preload"), new HashMap(cacheMap));
    }

    /** The preload cache as a page model; one without groups when there is none. */
    public synchronized CleanCacheModel loadModel() {
        HashMap map = (HashMap) CleanCacheStore.readObject(CleanCacheStore.fileOf("clean_preload"));
        current = map == null ? new CleanCacheModel() : new CleanCacheModel(map);
        return current;
    }

    public synchronized void saveModel(CleanCacheModel model) {
        current = model;
        CleanCacheStore.getInstance().update(model);
    }

    /** The model last loaded or saved, else the one kept on file. */
    public synchronized CleanCacheModel getCleanCacheModel() {
        if (current == null) {
            current = CleanCacheStore.getInstance().read();
        }
        return current;
    }
}

package unnamed;

import com.belvatro.safe.optimize.SystemOptimize;

/** Saves the clean page's scan result, so the deep clean page and the next visit can use it. */
public class CleanCacheSaveRunnable implements Runnable {
    public CleanCacheSaveRunnable(SystemOptimize optimize) {
    }

    @Override
    public void run() {
        if (SystemOptimize.cleanCacheModel != null) {
            CleanCacheManager.getInstance().saveModel(SystemOptimize.cleanCacheModel);
        }
    }
}

package unnamed;

import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.optimize.model.CLeanSavedDatasModel;

/** Loads the saved app garbage into group 0 of the clean page. */
public class AppGarbageScanRunnable implements Runnable {
    private final SystemOptimize optimize;

    public AppGarbageScanRunnable(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void run() {
        CLeanSavedDatasModel model = new CLeanSavedDatasModel();
        SavedDataStore.load("data_app_garbage_scaned_items", model);
        SystemOptimize.accessOnGroup0Loaded(optimize, model);
        optimize.group0Loaded = true;
        SystemOptimize.accessFlushCacheGarbage(optimize);
        SystemOptimize.getReadyLatch(optimize).countDown();
    }
}

package unnamed;

import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.optimize.model.CLeanSavedDatasModel;

/**
 * Loads the saved deep clean items into group 4 once the other four groups are in, which ends the
 * clean page's scan.
 */
public class DeepScanRunnable implements Runnable {
    private final SystemOptimize optimize;

    public DeepScanRunnable(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void run() {
        CLeanSavedDatasModel model = new CLeanSavedDatasModel();
        SavedDataStore.load("data_advanced_scaned_items", model);
        SystemOptimize.getReadyLatch(optimize).countDown();
        try {
            SystemOptimize.getReadyLatch(optimize).await();
        } catch (InterruptedException e) {
            return;
        }
        SystemOptimize.accessOnDeepDataLoaded(optimize, model);
    }
}

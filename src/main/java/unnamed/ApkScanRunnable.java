package unnamed;

import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.optimize.model.CLeanSavedDatasModel;

/** Loads the saved apk files into group 3 of the clean page. */
public class ApkScanRunnable implements Runnable {
    private final SystemOptimize optimize;

    public ApkScanRunnable(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void run() {
        CLeanSavedDatasModel model = new CLeanSavedDatasModel();
        SavedDataStore.load("data_apk_items", model);
        SystemOptimize.accessOnGroup3Loaded(optimize, model);
        SystemOptimize.getReadyLatch(optimize).countDown();
    }
}

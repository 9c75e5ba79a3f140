package unnamed;

import com.belvatro.safe.optimize.OptimizeDataScanService;
import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.optimize.model.CLeanSavedDatasModel;

/**
 * Residue of removed apps. In the scan service it scans them (one of the three scans the deep
 * data waits for); on the clean page it loads the saved result into group 1.
 */
public class VestigeScanRunnable implements Runnable {
    private OptimizeDataScanService service;
    private SystemOptimize optimize;

    public VestigeScanRunnable(OptimizeDataScanService service) {
        this.service = service;
    }

    public VestigeScanRunnable(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void run() {
        if (service != null) {
            try {
                OptimizeDataScanService.runVestigeScan(service);
            } finally {
                service.appScanLatch.countDown();
            }
            return;
        }
        CLeanSavedDatasModel model = new CLeanSavedDatasModel();
        SavedDataStore.load("data_vestige_app_items", model);
        SystemOptimize.accessOnGroup1Loaded(optimize, model);
        optimize.group1Loaded = true;
        SystemOptimize.accessFlushCacheGarbage(optimize);
        SystemOptimize.getReadyLatch(optimize).countDown();
    }
}

package unnamed;

import com.belvatro.safe.optimize.OptimizeDataScanService;

/** The scan service's scan of app data folders (deep cache); the deep data waits for it. */
public class RemainsScanRunnable implements Runnable {
    private final OptimizeDataScanService service;

    public RemainsScanRunnable(OptimizeDataScanService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            OptimizeDataScanService.runCacheScan(service);
        } finally {
            service.appScanLatch.countDown();
            service.fileScanLatch.countDown();
        }
    }
}

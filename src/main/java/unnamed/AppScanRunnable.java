package unnamed;

import com.belvatro.safe.optimize.OptimizeDataScanService;

/** The scan service's app cache and ad garbage scan; the deep data waits for it. */
public class AppScanRunnable implements Runnable {
    private OptimizeDataScanService service;

    public AppScanRunnable(OptimizeDataScanService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            OptimizeDataScanService.runAppScan(service);
        } finally {
            service.appScanLatch.countDown();
        }
    }
}

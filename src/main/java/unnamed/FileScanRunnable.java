package unnamed;

import com.belvatro.safe.optimize.OptimizeDataScanService;

/**
 * The scan service's system garbage, apk and big file scan. When it and the other scans are
 * done, it builds and sends the deep clean data, which closes the scan.
 */
public class FileScanRunnable implements Runnable {
    private final OptimizeDataScanService service;

    public FileScanRunnable(OptimizeDataScanService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            OptimizeDataScanService.runFileScan(service);
        } finally {
            service.fileScanLatch.countDown();
        }
        try {
            service.appScanLatch.await();
            service.fileScanLatch.await();
        } catch (InterruptedException e) {
            return;
        }
        OptimizeDataScanService.runDeepClean(service);
    }
}

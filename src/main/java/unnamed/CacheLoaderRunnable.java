package unnamed;

import com.belvatro.safe.optimize.OptimizeDataScanService;

/**
 * The background preload: runs the scans one after another while no client is bound, moving the
 * scan status on after each (0 all to do, 2 app, 3 remains, 1 file, -1 done), so a client that
 * binds meanwhile starts the scan threads from there. Its last step sends the deep data, which
 * writes the clean cache.
 */
public class CacheLoaderRunnable implements Runnable {
    private final OptimizeDataScanService service;

    public CacheLoaderRunnable(OptimizeDataScanService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (OptimizeDataScanService.isScanning(service)) {
            return;
        }
        OptimizeDataScanService.runVestigeScan(service);
        service.appScanLatch.countDown();
        OptimizeDataScanService.setScanStatus(service, 2);
        if (OptimizeDataScanService.isScanning(service)) {
            return;
        }
        OptimizeDataScanService.runAppScan(service);
        service.appScanLatch.countDown();
        OptimizeDataScanService.setScanStatus(service, 3);
        if (OptimizeDataScanService.isScanning(service)) {
            return;
        }
        OptimizeDataScanService.runCacheScan(service);
        service.appScanLatch.countDown();
        service.fileScanLatch.countDown();
        OptimizeDataScanService.setScanStatus(service, 1);
        if (OptimizeDataScanService.isScanning(service)) {
            return;
        }
        OptimizeDataScanService.setScanStatus(service, -1);
        OptimizeDataScanService.runFileScan(service);
        service.fileScanLatch.countDown();
        OptimizeDataScanService.runDeepClean(service);
    }
}

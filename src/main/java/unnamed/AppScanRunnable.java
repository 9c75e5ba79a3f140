package unnamed;

import com.belvatro.safe.advancedtools.RunningStateDetectionActivity;
import com.belvatro.safe.optimize.OptimizeDataScanService;

/** The scan service's app cache and ad garbage scan; the deep data waits for it. */
public class AppScanRunnable implements Runnable {
    private OptimizeDataScanService service;

    public AppScanRunnable(OptimizeDataScanService service) {
        this.service = service;
    }

    /** The running-state screen's count of installed apps by where they live. */
    private RunningStateDetectionActivity running;

    public AppScanRunnable(RunningStateDetectionActivity activity) {
        this.running = activity;
    }

    @Override
    public void run() {
        if (running != null) {
            RunningStateDetectionActivity.doScanInstalledApps(running);
            return;
        }
        try {
            OptimizeDataScanService.runAppScan(service);
        } finally {
            service.appScanLatch.countDown();
        }
    }
}

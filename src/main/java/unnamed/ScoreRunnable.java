package unnamed;

import com.belvatro.safe.optimize.OptimizeDataScanService;
import com.belvatro.safe.optimize.model.ICleanCallback;

/** Sends the scan service's running totals to the bound client. */
public class ScoreRunnable implements Runnable {
    private final OptimizeDataScanService service;

    public ScoreRunnable(OptimizeDataScanService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ICleanCallback callback = OptimizeDataScanService.getCleanCallback(service);
        if (callback == null) {
            return;
        }
        try {
            callback.onCleanCallback(OptimizeDataScanService.getScoreItem(service));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package unnamed;

import com.belvatro.safe.optimize.OptimizeDataScanService;
import com.belvatro.safe.optimize.model.ICleanCallback;
import com.belvatro.safe.optimize.model.ICleanScanServiceBinder$Stub;
import com.belvatro.safe.optimize.model.ICleanStatusCallback;

/**
 * The scan service's binder. scan(true) is a client's scan: it starts the scan threads from where
 * the background preload has got to. scan(false) starts the background preload, which fills the
 * clean cache that the next page opening can show at once.
 */
public class ScanServiceBinder extends ICleanScanServiceBinder$Stub {
    private final OptimizeDataScanService service;

    public ScanServiceBinder(OptimizeDataScanService service) {
        this.service = service;
    }

    @Override
    public void setCleanCallback(ICleanCallback cb) {
        OptimizeDataScanService.setCleanCallback(service, cb);
    }

    @Override
    public void setCleanStatusCallback(ICleanStatusCallback cb) {
        OptimizeDataScanService.setCleanStatusCallback(service, cb);
    }

    @Override
    public void scan(boolean thorough) {
        if (thorough) {
            OptimizeDataScanService.startScanByStatus(service);
        } else if (!OptimizeDataScanService.isScanning(service)) {
            OptimizeDataScanService.startCacheLoaderStatic(service);
        }
    }
}

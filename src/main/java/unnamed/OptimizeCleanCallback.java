package unnamed;

import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.optimize.model.CleanScanScoreItem;
import com.belvatro.safe.optimize.model.ICleanCallback$Stub;

/** The scan service's running totals, for the clean page and an open deep clean page. */
public class OptimizeCleanCallback extends ICleanCallback$Stub {
    private final SystemOptimize optimize;

    public OptimizeCleanCallback(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void onCleanCallback(CleanScanScoreItem scanScoreItem) {
        if (scanScoreItem == null) {
            return;
        }
        SystemOptimize.accessOnScanScoreItem(optimize, scanScoreItem);
        CleanPageCallback page = SystemOptimize.cleanResultAdapter;
        if (page != null) {
            page.onScanScoreItem(scanScoreItem);
        }
    }
}

package unnamed;

import com.belvatro.safe.optimize.SystemDeepClean;

/** Fills the deep clean page from the saved deep clean items. */
public class ScanDataLoader implements Runnable {
    private final SystemDeepClean clean;

    public ScanDataLoader(SystemDeepClean clean) {
        this.clean = clean;
    }

    @Override
    public void run() {
        SystemDeepClean.accessLoadSoftCacheData(clean);
    }
}

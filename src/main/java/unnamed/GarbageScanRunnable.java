package unnamed;

import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.optimize.model.CLeanSavedDatasModel;

/** Loads the saved system garbage into group 2 of the clean page. */
public class GarbageScanRunnable implements Runnable {
    private final SystemOptimize optimize;

    public GarbageScanRunnable(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void run() {
        CLeanSavedDatasModel model = new CLeanSavedDatasModel();
        SavedDataStore.load("data_system_garbage", model);
        SystemOptimize.accessOnGroup2Loaded(optimize, model);
        SystemOptimize.getReadyLatch(optimize).countDown();
    }
}

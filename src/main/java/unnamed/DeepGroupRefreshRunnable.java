package unnamed;

import com.belvatro.safe.optimize.SystemOptimize;

/** Refreshes the list panel (its empty view) after the deep clean group got its size. */
public class DeepGroupRefreshRunnable implements Runnable {
    private final SystemOptimize optimize;

    public DeepGroupRefreshRunnable(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void run() {
        SystemOptimize.accessRefreshList(optimize);
    }
}

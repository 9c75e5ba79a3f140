package unnamed;

import com.belvatro.safe.optimize.SystemOptimize;

/** Redraws the group list after the deep clean group got its size. */
public class DeepGroupUpdateRunnable implements Runnable {
    private final SystemOptimize optimize;

    public DeepGroupUpdateRunnable(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void run() {
        SystemOptimize.getGroupAdapter(optimize).notifyDataSetChanged();
    }
}

package unnamed;

import com.belvatro.safe.optimize.GarbageDetailActivity;

/** Scans and lists the system garbage of its page. */
public class GarbageScanThread implements Runnable {
    private final GarbageDetailActivity activity;

    public GarbageScanThread(GarbageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadItems();
    }
}

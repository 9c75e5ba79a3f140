package unnamed;

import com.belvatro.safe.optimize.AdGarbageDetailActivity;

/** Scans and lists the ad garbage of its page. */
public class AdScanThread implements Runnable {
    private final AdGarbageDetailActivity activity;

    public AdScanThread(AdGarbageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadItems();
    }
}

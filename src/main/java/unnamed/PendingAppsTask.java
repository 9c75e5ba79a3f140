package unnamed;

import com.belvatro.safe.adscan.AdScanActivity;

/** Back from the uninstall screens of the apps with dangerous ads: the results are read again. */
public class PendingAppsTask implements Runnable {
    private final AdScanActivity activity;

    public PendingAppsTask(AdScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdScanActivity.setPendingApps(activity, null);
        new ResultLoadThread(activity).run();
    }
}

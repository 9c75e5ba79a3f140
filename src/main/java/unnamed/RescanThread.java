package unnamed;

import com.belvatro.safe.adscan.AdScanActivity;

/** Back from an app's details (which may have uninstalled it): the ad scan's results are read again. */
public class RescanThread extends ResultLoadThread {

    public RescanThread(AdScanActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        AdScanActivity.setPendingRescan(activity, 0);
        super.run();
    }
}

package unnamed;

import com.belvatro.coreservice.safe.AdAppItem;
import com.belvatro.coreservice.safe.AdCenter;
import com.belvatro.safe.adscan.AdScanActivity;

import java.util.ArrayList;

/**
 * Reads the ad scan's results off the UI thread (apps uninstalled since leave them) and hands
 * them to the screen (its scanned apps, message 2).
 */
public class ResultLoadThread extends Thread {
    protected final AdScanActivity activity;

    public ResultLoadThread(AdScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdCenter center = AdCenter.getInstance(activity);
        ArrayList<AdAppItem> apps = new ArrayList<AdAppItem>();
        for (Object o : center.getAdAppList()) {
            AdAppItem item = (AdAppItem) o;
            if (ToastUtil.isInstalled(activity, item.getPname())) {
                apps.add(item);
            } else {
                center.removeAdApp(item.getPname());
            }
        }
        AdScanActivity.setScannedApps(activity, apps);
        AdScanActivity.getHandler(activity).sendEmptyMessage(2);
    }
}

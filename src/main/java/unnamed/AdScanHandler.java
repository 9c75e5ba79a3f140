package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.safe.AdAppItem;
import com.belvatro.safe.adscan.AdScanActivity;

import java.util.ArrayList;

/**
 * The ad scan screen's handler. 0: the scan has ended, its results are read; 1 (obj AppInfo): an
 * app with ads joins the strip; 2: the results read (AdScanActivity's scanned apps) are shown;
 * 5 (obj progress, arg1 total): the scan's progress.
 */
public class AdScanHandler extends Handler {
    private final AdScanActivity activity;

    public AdScanHandler(AdScanActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            new ResultLoadThread(activity).start();
            break;
        case 1:
            AdScanActivity.doAddAppIcon(activity, (AppInfo) msg.obj);
            break;
        case 2:
            ArrayList scanned = AdScanActivity.getScannedApps(activity);
            ArrayList shown = AdScanActivity.getAdApps(activity);
            shown.clear();
            int danger = 0;
            for (Object o : scanned) {
                shown.add(o);
                danger += ((AdAppItem) o).isDangerAd() ? 1 : 0;
            }
            AdScanActivity.setDangerCount(activity, danger);
            AdScanActivity.doShowScanDone(activity);
            AdScanActivity.doRefreshSummary(activity);
            break;
        case 5:
            int progress = ((Integer) msg.obj).intValue();
            AdScanActivity.setTotalCount(activity, msg.arg1);
            AdScanActivity.getScanProgressView(activity).setVisibility(View.GONE);
            AdScanActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
            AdScanActivity.getProgressBar(activity).setMax(Math.max(1, msg.arg1));
            AdScanActivity.getProgressBar(activity).setProgress(progress);
            AdScanActivity.getStatusText(activity).setText("正在扫描(" + progress + "/" + msg.arg1 + ")");
            break;
        default:
            break;
        }
    }
}

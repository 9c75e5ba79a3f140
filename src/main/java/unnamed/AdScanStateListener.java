package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.bgtask.AbstractBgTask;
import com.belvatro.coreservice.bgtask.IBgTaskStateListener;
import com.belvatro.safe.adscan.AdScanActivity;

/**
 * Follows the ad scan task for its screen: each app scanned goes to the screen's handler
 * (1: an app with ads, 5: the progress); the end of the scan is message 0.
 */
public class AdScanStateListener implements IBgTaskStateListener {
    private final AdScanActivity activity;

    public AdScanStateListener(AdScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void basicTypes(int n, long l, boolean b, float f, double d, String s) {
    }

    @Override
    public void onStateChanged(int state, Bundle data) {
        if (state == AbstractBgTask.BGTASK_STATE_FINISHED || state == AbstractBgTask.BGTASK_STATE_CANCELED) {
            AdScanActivity.getHandler(activity).sendEmptyMessage(0);
        }
    }

    @Override
    public void onProgressChanged(int id, int progress, int total, Bundle data) {
        if (data != null) {
            data.setClassLoader(AppInfo.class.getClassLoader());
            AppInfo app = data.getParcelable("app");
            if (app != null && data.getBoolean("has_ad")) {
                Message.obtain(AdScanActivity.getHandler(activity), 1, app).sendToTarget();
            }
        }
        Message.obtain(AdScanActivity.getHandler(activity), 5, total, 0, Integer.valueOf(progress)).sendToTarget();
    }
}

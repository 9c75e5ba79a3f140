package unnamed;

import android.os.Bundle;

import com.belvatro.safe.trojan.TrojanBgTaskProxy;
import com.belvatro.safe.trojan.TrojanKillActivity;

/**
 * Runs every 100 ms while the virus scan screen shows a scan: pulses the animation, shows the
 * scan's progress, step and findings, and ends the scanning view once the scan has finished.
 */
public class ScanRunnable implements Runnable {
    private final TrojanKillActivity activity;

    public ScanRunnable(TrojanKillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TrojanKillActivity.animateBrightness(activity);
        TrojanBgTaskProxy task = activity.trojanTask;
        if (task == null) {
            return;
        }
        Bundle data = task.getData();
        if (data != null) {
            task.mApkTotal = data.getInt("apk_total");
            task.mTrojanCount = data.getInt("trojan_count");
            task.mDangerCount = data.getInt("danger_count");
            activity.setBottomText(data.getString("current", ""));
        }
        activity.setScanProgress(task.calcProgress());
        activity.setTopText(ScanStatusFormatter.format(task.getState(), task.getProgressId(),
                task.getTotal() - task.mApkTotal, task.mTrojanCount, task.mDangerCount, task.mApkTotal));
        if (task.isFinished()) {
            activity.onScanComplete(false);
            return;
        }
        TrojanKillActivity.getHandler(activity).postDelayed(this, 100);
    }
}

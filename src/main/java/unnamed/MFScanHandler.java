package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.R;
import com.belvatro.safe.memoryaccelerate.force_new.MFBlankActivity;
import com.belvatro.safe.memoryaccelerate.force_new.MFResultActivity;
import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;
import com.belvatro.sdks.accessibility.AccessibiltyManager;

import java.util.ArrayList;

/**
 * The acceleration scan screen's messages: 3 the screen opened (memory in use noted), 10001 the
 * scan is done (found apps shown; from the widget the acceleration starts at once), 2 accelerate:
 * with the accessibility service on the chosen apps are force-stopped (MFBlankActivity), else
 * they are ended here and the result opens.
 */
public class MFScanHandler extends Handler {
    private final MFScanActivity activity;

    public MFScanHandler(MFScanActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                AppLaunchState.initialValue = BatteryUtil.getCurrentValue(activity);
                break;
            case 10001:
                boolean widget = MFScanActivity.isFromWidget(activity);
                if (widget) {
                    MFScanActivity.setFromWidget(activity, false);
                    MFScanActivity.callInitViews(activity);
                }
                int count = MFScanActivity.getScanCount(activity);
                if (count > 0) {
                    MFScanActivity.changeState(activity, 1);
                    MFScanActivity.getCountView(activity).setText(String.valueOf(count));
                    MFScanActivity.getSizeView(activity).setText(activity.getString(R.string.mf_scan_size,
                            ToastUtil.formatFileSize((double) ProcessManager.getSelectedSize(), 2)));
                    if (widget) {
                        MFScanActivity.callActionClicked(activity);
                    }
                } else {
                    MFScanActivity.changeState(activity, 2);
                }
                break;
            case 2:
                accelerate();
                break;
            default:
                break;
        }
    }

    private void accelerate() {
        ArrayList selected = MFScanActivity.getSelectedList(activity);
        AppLaunchState.initialValue = BatteryUtil.getCurrentValue(activity);
        if (AccessibiltyManager.getAccessibiltyManager(activity.getApplicationContext()).getServicesStatus()) {
            AppPrefs.setEverForceStopped(activity, true);
            Intent blank = new Intent(activity, MFBlankActivity.class);
            blank.putExtra("mode", 1);
            blank.putStringArrayListExtra("selectList", selected);
            blank.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(blank);
        } else {
            int running = MFScanActivity.getScanCount(activity);
            AppLaunchState.killedCount = new ProcessScanner(activity).kill(selected);
            AppLaunchState.savedTime = AppLaunchState.savedTimeFor(activity, AppLaunchState.killedCount, running);
            activity.startActivity(new Intent(activity, MFResultActivity.class));
            MFScanActivity.changeState(activity, 2);
        }
    }
}

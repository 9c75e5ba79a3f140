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
    private final MFScanActivity a;

    public MFScanHandler(MFScanActivity activity) {
        super(Looper.getMainLooper());
        this.a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                AppLaunchState.initialValue = BatteryUtil.getCurrentValue(a);
                break;
            case 10001:
                boolean widget = MFScanActivity.isFromWidget(a);
                if (widget) {
                    MFScanActivity.setFromWidget(a, false);
                    MFScanActivity.callInitViews(a);
                }
                int count = MFScanActivity.getScanCount(a);
                if (count > 0) {
                    MFScanActivity.changeState(a, 1);
                    MFScanActivity.getCountView(a).setText(String.valueOf(count));
                    MFScanActivity.getSizeView(a).setText(a.getString(R.string.mf_scan_size,
                            ToastUtil.formatFileSize((double) ProcessManager.getSelectedSize(), 2)));
                    if (widget) {
                        MFScanActivity.callActionClicked(a);
                    }
                } else {
                    MFScanActivity.changeState(a, 2);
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
        ArrayList selected = MFScanActivity.getSelectedList(a);
        AppLaunchState.initialValue = BatteryUtil.getCurrentValue(a);
        if (AccessibiltyManager.getAccessibiltyManager(a.getApplicationContext()).getServicesStatus()) {
            AppPrefs.setEverForceStopped(a, true);
            Intent blank = new Intent(a, MFBlankActivity.class);
            blank.putExtra("mode", 1);
            blank.putStringArrayListExtra("selectList", selected);
            blank.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            a.startActivity(blank);
        } else {
            int running = MFScanActivity.getScanCount(a);
            AppLaunchState.killedCount = new ProcessScanner(a).kill(selected);
            AppLaunchState.savedTime = AppLaunchState.savedTimeFor(a, AppLaunchState.killedCount, running);
            a.startActivity(new Intent(a, MFResultActivity.class));
            MFScanActivity.changeState(a, 2);
        }
    }
}

package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.optimize.VestigeFileList;

/**
 * The residue page's UI messages: 10 scan starts, 20 scanning an app (obj its name), 21 entries
 * added, 22 scan done, 23 scan stopped, 24 the checked entries are cleaned.
 */
public class VestigeHandler extends Handler {
    private final VestigeFileList activity;

    public VestigeHandler(VestigeFileList activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case 10:
            VestigeFileList.setSelectionLocked(activity, true);
            break;
        case 20:
            VestigeFileList.getScanHint(activity).setText("正在扫描:" + msg.obj);
            break;
        case 21:
            VestigeFileList.refreshListOf(activity, false);
            break;
        case 22:
        case 23:
            VestigeFileList.setSelectionLocked(activity, false);
            VestigeFileList.getScanPanel(activity).setVisibility(View.GONE);
            VestigeFileList.getScanAnimation(activity).stopAnimation();
            VestigeFileList.refreshListOf(activity, true);
            activity.updateCleanButton();
            break;
        case 24:
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            VestigeFileList.setSelectionLocked(activity, false);
            VestigeFileList.refreshListOf(activity, true);
            activity.updateCleanButton();
            break;
        default:
            break;
        }
    }
}

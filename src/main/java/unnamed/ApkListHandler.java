package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.mysorft.ApkInfoList;

/** The APK scan's messages: 10 started, 20 a file was read, 30 the scan is done. */
public class ApkListHandler extends Handler {
    private final ApkInfoList activity;

    public ApkListHandler(ApkInfoList activity) {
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
            ApkInfoList.setScanning(activity, true);
            ApkInfoList.getLoadingBar(activity).setVisibility(View.VISIBLE);
            break;
        case 20:
            ApkInfoList.getFooterText(activity).setText(ApkInfoList.getStatusText(activity));
            ApkInfoList.refreshList(activity);
            break;
        case 30:
            ApkInfoList.setScanning(activity, false);
            ApkInfoList.getLoadingBar(activity).setVisibility(View.GONE);
            ApkInfoList.refreshList(activity);
            ApkInfoList.sortApks(activity);
            ApkInfoList.refreshAdapter(activity);
            int count = ApkInfoList.getDisplayedApks(activity).size();
            ApkInfoList.getFooterText(activity).setText("共" + count + "个安装包，" + ApkInfoList.getUninstalledCount(activity) + "个未安装");
            if (ApkInfoList.getSummaryText(activity) != null) {
                ApkInfoList.getSummaryText(activity).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                ApkInfoList.getSummaryText(activity).setText("没有找到安装包");
            }
            break;
        default:
            break;
        }
    }
}

package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.mysorft.ApkInfoList;

/** The APK scan's messages: 10 started, 20 a file was read, 30 the scan is done. */
public class ApkListHandler extends Handler {
    private final ApkInfoList a;

    public ApkListHandler(ApkInfoList activity) {
        super(Looper.getMainLooper());
        this.a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (a.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case 10:
            ApkInfoList.setScanning(a, true);
            ApkInfoList.getLoadingBar(a).setVisibility(View.VISIBLE);
            break;
        case 20:
            ApkInfoList.getFooterText(a).setText(ApkInfoList.getStatusText(a));
            ApkInfoList.refreshList(a);
            break;
        case 30:
            ApkInfoList.setScanning(a, false);
            ApkInfoList.getLoadingBar(a).setVisibility(View.GONE);
            ApkInfoList.refreshList(a);
            ApkInfoList.sortApks(a);
            ApkInfoList.refreshAdapter(a);
            int count = ApkInfoList.getDisplayedApks(a).size();
            ApkInfoList.getFooterText(a).setText("共" + count + "个安装包，" + ApkInfoList.getUninstalledCount(a) + "个未安装");
            if (ApkInfoList.getSummaryText(a) != null) {
                ApkInfoList.getSummaryText(a).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                ApkInfoList.getSummaryText(a).setText("没有找到安装包");
            }
            break;
        default:
            break;
        }
    }
}

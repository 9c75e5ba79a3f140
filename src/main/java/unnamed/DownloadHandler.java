package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belvatro.safe.swupdate.AGJDownloadService;
import com.belvatro.safe.view.PreLoadUninstallActivity;

/**
 * For the download service: message 0 syncs its downloads with the table. For the KingRoot
 * download screen: 0x123 shows the progress, 0x110 a broken download, 0x111 no connection.
 */
public class DownloadHandler extends Handler {
    private AGJDownloadService service;
    private PreLoadUninstallActivity activity;

    public DownloadHandler(AGJDownloadService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    public DownloadHandler(PreLoadUninstallActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (service != null) {
            if (msg.what == 0) {
                service.syncDownloads();
            }
            return;
        }
        switch (msg.what) {
        case 0x123:
            PreLoadUninstallActivity.getProgressBar(activity).setProgress(PreLoadUninstallActivity.getDownloadProgress());
            if (PreLoadUninstallActivity.getDownloadProgress() >= 100) {
                PreLoadUninstallActivity.getActionButton(activity).setText("安装");
                PreLoadUninstallActivity.getActionButton(activity).setEnabled(true);
            }
            break;
        case 0x110:
            Toast.makeText(activity, "下载中断，请重试", Toast.LENGTH_SHORT).show();
            PreLoadUninstallActivity.getActionButton(activity).setEnabled(true);
            break;
        case 0x111:
            Toast.makeText(activity, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
            PreLoadUninstallActivity.getActionButton(activity).setEnabled(true);
            break;
        default:
            break;
        }
    }
}

package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belvatro.safe.view.WifiManagerActivity;

/** The WiFi manager download: 0x123 progress, 0x110 a broken download, 0x111 no connection. */
public class DownloadHandler2 extends Handler {
    private final WifiManagerActivity activity;

    public DownloadHandler2(WifiManagerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0x123:
            WifiManagerActivity.getProgressBar(activity).setProgress(WifiManagerActivity.getProgress());
            if (WifiManagerActivity.getProgress() >= 100) {
                WifiManagerActivity.getInstallButton(activity).setText("安装");
                WifiManagerActivity.getInstallButton(activity).setEnabled(true);
            }
            break;
        case 0x110:
            Toast.makeText(activity, "下载中断，请重试", Toast.LENGTH_SHORT).show();
            WifiManagerActivity.getInstallButton(activity).setEnabled(true);
            break;
        case 0x111:
            Toast.makeText(activity, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
            WifiManagerActivity.getInstallButton(activity).setEnabled(true);
            break;
        default:
            break;
        }
    }
}

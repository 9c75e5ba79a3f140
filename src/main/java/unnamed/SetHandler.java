package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadSetActivity;

/** Message 1: the install packages are cleaned; the clean row shows none left. */
public class SetHandler extends Handler {
    private final SoftwareDownLoadSetActivity a;

    public SetHandler(SoftwareDownLoadSetActivity activity) {
        super(Looper.getMainLooper());
        this.a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        SoftwareDownLoadSetActivity.setPackageCount(a, 0);
        SoftwareDownLoadSetActivity.setTotalSize(a, 0L);
        a.bindItemStrings(SoftwareDownLoadSetActivity.getCleanItem(a), "清理下载安装包", "共0个 0M");
        Toast.makeText(a, "安装包已清理", Toast.LENGTH_SHORT).show();
    }
}

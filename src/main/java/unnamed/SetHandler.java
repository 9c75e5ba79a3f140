package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadSetActivity;

/** Message 1: the install packages are cleaned; the clean row shows none left. */
public class SetHandler extends Handler {
    private final SoftwareDownLoadSetActivity activity;

    public SetHandler(SoftwareDownLoadSetActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    private com.belvatro.safe.memoryaccelerate.set.MemoryAccelerateSetActivity memorySet;

    /** The memory acceleration settings: a message shows the auto-accelerate row again. */
    public SetHandler(com.belvatro.safe.memoryaccelerate.set.MemoryAccelerateSetActivity activity) {
        super(Looper.getMainLooper());
        this.activity = null;
        this.memorySet = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (memorySet != null) {
            com.belvatro.safe.memoryaccelerate.set.MemoryAccelerateSetActivity.refreshFrom(memorySet);
            return;
        }
        if (msg.what != 1) {
            return;
        }
        SoftwareDownLoadSetActivity.setPackageCount(activity, 0);
        SoftwareDownLoadSetActivity.setTotalSize(activity, 0L);
        activity.bindItemStrings(SoftwareDownLoadSetActivity.getCleanItem(activity), "清理下载安装包", "共0个 0M");
        Toast.makeText(activity, "安装包已清理", Toast.LENGTH_SHORT).show();
    }
}

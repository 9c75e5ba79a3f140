package unnamed;

import android.os.Message;

import com.belvatro.safe.softwaremanage.ui.SystemAppsTrashActivity;

/** Lists the apps in the trash off the main thread; message 1 carries the list. */
public class TrashScanThread extends Thread {
    private final SystemAppsTrashActivity activity;

    public TrashScanThread(SystemAppsTrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = SystemAppsTrashActivity.getHandler(activity).obtainMessage(1, AppSystemUtils.queryTrash(activity));
        msg.sendToTarget();
    }
}

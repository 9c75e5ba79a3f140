package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import com.belvatro.coreservice.bgtask.AbstractBgTask;
import com.belvatro.coreservice.bgtask.BgTaskManager;
import com.belvatro.coreservice.bgtask.IBgTaskStateListener;

/**
 * Watches one local task for the manager and takes it off the manager's list once it has finished
 * or was canceled.
 */
public class TaskStateListener implements IBgTaskStateListener {
    private final BgTaskManager manager;
    private final String tag;

    public TaskStateListener(BgTaskManager manager, String tag) {
        this.manager = manager;
        this.tag = tag;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void basicTypes(int n, long l, boolean b, float f, double d, String s) {
    }

    @Override
    public void onStateChanged(int state, Bundle data) {
        if (state == AbstractBgTask.BGTASK_STATE_FINISHED || state == AbstractBgTask.BGTASK_STATE_CANCELED) {
            manager.removeLocalTask(tag);
        }
    }

    @Override
    public void onProgressChanged(int id, int progress, int total, Bundle data) {
    }
}

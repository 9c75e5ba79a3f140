package unnamed;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.coreservice.bgtask.BgTaskManagerImpl;
import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.systemservice.FileUtil;

/**
 * Message 0 runs the idle check of the task manager, which ends the background task process once
 * no task is left. The check runs only in a process of its own: where the tasks share the app's
 * main process, that process is left alone.
 */
public class StopCheckHandler extends Handler {
    private final BgTaskManagerImpl manager;

    public StopCheckHandler(BgTaskManagerImpl manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        String process = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName()
                : FileUtil.getProcessName(android.os.Process.myPid());
        SafeApplication app = SafeApplication.getInstance();
        if (process == null || app == null || process.equals(app.getPackageName())) {
            return;
        }
        manager.checkStop();
    }
}

package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.belvatro.safe.safecenter.SafeCenterService;

/**
 * When a task of the safe-center service has run, the service runs the next one (on the main
 * thread).
 */
public class ServiceTaskListener implements TaskListener {
    private final SafeCenterService service;

    public ServiceTaskListener(SafeCenterService service) {
        this.service = service;
    }

    @Override
    public void onTaskFinished(SafeTask task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.runNextTask();
            }
        });
    }
}

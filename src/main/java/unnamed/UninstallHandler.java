package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.service.UninstallListenerUtil;
import com.belvatro.safe.service.UninstallLinsterService;

/**
 * The uninstall watcher's start (message 1): the native watcher is armed on the app's data folder
 * with the feedback URL (and the user serial, for "am start --user"); when it cannot be armed,
 * it is tried again a minute later. The watcher's state is kept in the service.
 */
public class UninstallHandler extends Handler {
    static final long RETRY_MS = 60 * 1000L;
    private final UninstallLinsterService service;

    public UninstallHandler(UninstallLinsterService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        int state;
        try {
            String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? UninstallListenerUtil.getUserSerial(service) : null;
            state = UninstallListenerUtil.init(service.getApplicationInfo().dataDir,
                    UninstallLinsterService.getFeedbackUrl(), serial == null ? "" : serial);
        } catch (Throwable e) {
            state = -1;
        }
        UninstallLinsterService.setPendingState(service, state);
        if (state < 0) {
            UninstallLinsterService.getHandler(service).sendEmptyMessageDelayed(1, RETRY_MS);
        }
    }
}

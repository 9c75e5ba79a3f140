package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.notificationmanage.NotiGuideServices;

/** Message 0: the guide bar goes over the accessibility settings; without the right to draw over apps the service ends. */
public class NotiGuideHandler extends Handler {
    private final NotiGuideServices service;

    public NotiGuideHandler(NotiGuideServices service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        try {
            NotiGuideServices.showFloatWindow(service);
        } catch (RuntimeException e) {
            service.floatView = null;
            service.stopSelf();
        }
    }
}

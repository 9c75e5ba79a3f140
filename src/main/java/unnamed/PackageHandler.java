package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.service.PackageMonitorService;

/** The install monitor's handler. 2: idle for a while, the service stops. */
public class PackageHandler extends Handler {
    private final PackageMonitorService service;

    public PackageHandler(PackageMonitorService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            service.stopSelf();
        }
    }
}

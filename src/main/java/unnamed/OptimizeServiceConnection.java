package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.optimize.model.ICleanScanServiceBinder;
import com.belvatro.safe.optimize.model.ICleanScanServiceBinder$Stub;

/** Once the scan service is bound, hands it the page's score callback and starts the scan. */
public class OptimizeServiceConnection implements ServiceConnection {
    private final SystemOptimize optimize;

    public OptimizeServiceConnection(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ICleanScanServiceBinder binder = ICleanScanServiceBinder$Stub.asInterface(service);
        if (binder == null) {
            return;
        }
        try {
            binder.setCleanCallback(SystemOptimize.getCleanCallback(optimize));
            binder.scan(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}

package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.belvatro.safe.ui.ShakeClearMemActivity;

/** The shake screen's link to SafeManagerService, told when the screen closes. */
public class ShakeServiceConnection implements ServiceConnection {
    private final ShakeClearMemActivity owner;

    public ShakeServiceConnection(ShakeClearMemActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.serviceMessenger = new Messenger(service);
        owner.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.serviceMessenger = null;
        owner.serviceBound = false;
    }
}

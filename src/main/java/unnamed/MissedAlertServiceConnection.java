package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.belvatro.safe.ui_rebuild.MissedAlertView;

/** The missed-call alert screen's link to SafeManagerService, which it tells of changed settings. */
public class MissedAlertServiceConnection implements ServiceConnection {
    private final MissedAlertView owner;

    public MissedAlertServiceConnection(MissedAlertView owner) {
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

package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.belvatro.safe.view.FunctionSwitchSetActivity;

/** The binding to SafeManagerService: its Messenger carries the switch screen's message codes. */
public class SafeServiceConnection implements ServiceConnection {
    public void onServiceConnected(ComponentName name, IBinder service) {
        FunctionSwitchSetActivity.serviceMessenger = new Messenger(service);
        FunctionSwitchSetActivity.bound = true;
    }

    public void onServiceDisconnected(ComponentName name) {
        FunctionSwitchSetActivity.serviceMessenger = null;
        FunctionSwitchSetActivity.bound = false;
    }
}

package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.belvatro.safe.advancedtools.AppLockSetting;

/** The app lock settings' binding to SafeManagerService: its messenger is told each change (message 21). */
public class AppLockServiceConnection implements ServiceConnection {
    private final AppLockSetting setting;

    public AppLockServiceConnection(AppLockSetting setting) {
        this.setting = setting;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service == null) return;
        setting.serviceMessenger = new Messenger(service);
        setting.serviceBound = true;
    }

    public void onServiceDisconnected(ComponentName name) {
        setting.serviceMessenger = null;
        setting.serviceBound = false;
    }
}

package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvatro.autobinder.ServerManager;

/** Keeps the server manager's service bound; losing it is treated as the server's death. */
public class ConnectionGuard implements ServiceConnection {
    private final ServerManager manager;

    public ConnectionGuard(ServerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DebugLog.debug("autobinder", "guard connected " + name);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.binderDied();
    }
}

package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.belvatro.safe.advancedtools.LockListView;

/** The lock list's binding to SafeManagerService: its messenger is told when the locked apps change. */
public class SafeManagerConnection implements ServiceConnection {
    private final LockListView view;

    public SafeManagerConnection(LockListView view) {
        this.view = view;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service == null) return;
        view.messenger = new Messenger(service);
        view.isBound = true;
    }

    public void onServiceDisconnected(ComponentName name) {
        view.messenger = null;
        view.isBound = false;
    }
}

package unnamed;

import android.content.Context;

import com.belvatro.autobinder.ServerManager;

/**
 * The app's server manager client for the shared core services (TempServicesService, action
 * com.belvatro.safe.action.tempservices): findServer(name) returns the binder a service registered.
 */
public class ServerLocator {
    public static final String ACTION = "com.belvatro.safe.action.tempservices";
    private static ServerManager manager;

    public static synchronized ServerManager getInstance(Context c) {
        if (manager == null) {
            manager = new ServerManager(c, ACTION);
            manager.addReference();
        }
        return manager;
    }
    public static ServerManager get(Context c) { return getInstance(c); }
    public static ServerManager from(Context c) { return getInstance(c); }
    public static void init(Context c) { getInstance(c); }
}

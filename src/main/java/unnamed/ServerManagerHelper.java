package unnamed;

import android.content.Context;

import com.belvatro.autobinder.ServerManager;

import java.util.HashMap;

/**
 * One ServerManager per service action for the whole process; the first request for an action
 * creates it and takes the reference that keeps its service bound.
 */
public class ServerManagerHelper {
    private static final HashMap<String, ServerManager> managers = new HashMap<String, ServerManager>();

    public static synchronized ServerManager getServerManager(Context context, String action) {
        ServerManager manager = managers.get(action);
        if (manager == null) {
            manager = new ServerManager(context, action);
            manager.addReference();
            managers.put(action, manager);
        }
        return manager;
    }
}

package unnamed;

import android.content.Context;

import com.belvatro.autobinder.ServerManagerServerImpl;

import java.util.HashMap;
import java.util.Map;

/** One server registry (ServerManagerServerImpl) per action in this process. */
public class ServerManagerFactory {
    private static final Map<String, ServerManagerServerImpl> servers = new HashMap<String, ServerManagerServerImpl>();

    public static synchronized ServerManagerServerImpl create(Context c, String action) {
        ServerManagerServerImpl s = servers.get(action);
        if (s == null) {
            s = new ServerManagerServerImpl(c, action);
            servers.put(action, s);
        }
        return s;
    }

    /** The registry of the action if this process has one. */
    static synchronized ServerManagerServerImpl find(String action) { return servers.get(action); }
}

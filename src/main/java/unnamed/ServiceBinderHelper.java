package unnamed;

import android.content.Context;
import android.os.IBinder;

import com.belvatro.autobinder.IServerManagerServer;
import com.belvatro.autobinder.ServerManagerServerImpl;

/** The server registries of the server-manager services (see ServerManagerFactory). */
public class ServiceBinderHelper {
    public static ServerManagerServerImpl getServerImpl(Context c, String action) { return ServerManagerFactory.create(c, action); }

    /** The registry's binder, what a server-manager service returns from onBind. */
    public static IBinder getBinder(Context c, String action) { return getServerImpl(c, action).asBinder(); }

    /** The registry of the action when it lives in this process, else null (it is then reached through its service). */
    public static IServerManagerServer findService(Context c, String action) { return ServerManagerFactory.find(action); }
}

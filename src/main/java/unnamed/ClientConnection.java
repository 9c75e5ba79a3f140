package unnamed;

import android.os.IBinder;

import com.belvatro.autobinder.IServerManagerClient;
import com.belvatro.autobinder.IServiceConnection;
import com.belvatro.autobinder.ServerManagerServerImpl;

/** The server's link to one client: the client's death or disconnect removes it from the server. */
public class ClientConnection extends IServiceConnection.Stub implements IBinder.DeathRecipient {
    private final ServerManagerServerImpl server;
    private final IServerManagerClient client;

    public ClientConnection(ServerManagerServerImpl server, IServerManagerClient client) {
        this.server = server;
        this.client = client;
    }

    @Override
    public void binderDied() {
        server.removeConnection(client);
    }

    @Override
    public void onDisconnected() {
        try {
            client.asBinder().unlinkToDeath(this, 0);
        } catch (RuntimeException e) {
            DebugLog.error("autobinder", "unlinkToDeath " + e);
        }
        server.removeConnection(client);
    }
}

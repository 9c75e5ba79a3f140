package unnamed;

import android.content.Intent;

import com.belvatro.autobinder.ServerManagerServerImpl;

/** Run a while after a client left: with no client connected the server's service stops. */
public class StopChecker implements Runnable {
    private final ServerManagerServerImpl server;

    public StopChecker(ServerManagerServerImpl server) {
        this.server = server;
    }

    @Override
    public void run() {
        synchronized (server) {
            if (!server.mConnectedClients.isEmpty()) return;
        }
        DebugLog.debug("autobinder", "server->stop:" + server.mAction);
        server.mContext.stopService(new Intent(server.mAction).setPackage(server.mContext.getPackageName()));
    }
}

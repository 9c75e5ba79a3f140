package com.belvatro.autobinder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.ClientConnection;
import unnamed.DebugLog;
import unnamed.ErrorHandler;
import unnamed.StopChecker;

/**
 * Service-side registry that maps names to binders and tracks the clients that have connected.
 * onReceive takes the client binder from the start intent. addConnection links a per-client
 * ClientConnection to that client's death and calls OnBindServer back with this registry.
 * regServer keeps the first live binder for each name, and findServer returns a binder only if it
 * answers a ping. After a failed callback or a removed client, checkstop reschedules mCheckStop
 * five seconds out.
 */
public class ServerManagerServerImpl extends IServerManagerServer.Stub {

    /**
     * Built on the constructing thread's Looper, which checkstop posts to, so that thread must
     * have a Looper.
     */
    Handler mHandler = new Handler();
    public Context mContext = null;
    /**
     * Guarded by its own monitor, separate from the lock on this that protects mConnectedClients.
     */
    private HashMap mServerMap = new HashMap();
    public Set mConnectedClients = new HashSet();
    public String mAction = null;
    Runnable mCheckStop = new StopChecker(this);

    public ServerManagerServerImpl(Context context, String action) {
        mContext = context.getApplicationContext();
        mAction = action;
    }

    /**
     * Null or dead clients are ignored, and a client is recorded only after linkToDeath and
     * OnBindServer both succeed; a RemoteException schedules a stop check instead.
     */
    private void addConnection(IServerManagerClient client) {
        DebugLog.debug("autobinder", "server->addConnection");
        if (client != null && client.asBinder().isBinderAlive()) {
            try {
                DebugLog.debug("autobinder", "server->addConnection:" + client.asBinder().hashCode());
                ClientConnection conn = new ClientConnection(this, client);
                client.asBinder().linkToDeath(conn, 0);
                client.OnBindServer(this, conn);
                synchronized (this) {
                    mConnectedClients.add(client);
                }
            } catch (RemoteException e) {
                DebugLog.debug("autobinder", "server->addConnection:" + e);
                checkstop();
            }
        }
    }

    private void checkstop() {
        DebugLog.debug("autobinder", "server->checkstop:" + mAction);
        // Removing before posting keeps a single pending check and restarts its delay; two
        // removals 3 s apart run it once, 5 s after the second.
        mHandler.removeCallbacks(mCheckStop);
        mHandler.postDelayed(mCheckStop, 5 * 1000);
    }

    public final void removeConnection(IServerManagerClient client) {
        DebugLog.debug("autobinder", "server->removeConnection:" + client.asBinder().hashCode());
        synchronized (this) {
            mConnectedClients.remove(client);
        }
        checkstop();
    }

    /**
     * pingBinder filters out registered binders whose process is gone, so callers get null rather
     * than a dead binder.
     */
    @Override
    public IBinder findServer(String server) {
        DebugLog.debug("autobinder", "server->findServer:" + server);

        IBinder result = null;
        synchronized (mServerMap) {
            if (mServerMap.containsKey(server)) {
                result = (IBinder) mServerMap.get(server);
            }
        }
        if (result != null && result.pingBinder()) {
            return result;
        }
        return null;
    }

    public void onReceive(Context context, Intent intent) {
        try {
            DebugLog.debug("autobinder", "server->onReceive");
            // A missing extras bundle, key or binder throws here; the catch passes the error to
            // ErrorHandler and schedules a stop check.
            BinderParcelable binder = (BinderParcelable) (intent.getExtras().getParcelable(ServerManager.SERVER_MANAGER_CLIENT_KEY));
            IServerManagerClient client = IServerManagerClient.Stub.asInterface(binder.mBinder);
            DebugLog.debug("autobinder", "server->onReceive client:" + binder.mBinder.hashCode());
            addConnection(client);
        } catch (Exception e) {
            DebugLog.debug("autobinder", "server->onReceive exception:" + e);
            ErrorHandler.handle(e, true);
            checkstop();
        }
    }

    @Override
    public void regServer(String server, IBinder svcImpl) {
        // Null or empty names and null binders are dropped without any error.
        if (server == null || "".equals(server) || svcImpl == null) {
            return;
        }

        DebugLog.debug("autobinder", "server->regServer:" + server + " binder:" + svcImpl.hashCode());

        // A live existing entry wins, so a later registration under the same name is ignored; a
        // dead entry is replaced.
        synchronized (mServerMap) {
            if (mServerMap.containsKey(server)) {
                IBinder binder = (IBinder) mServerMap.get(server);
                if (binder != null && binder.isBinderAlive()) {
                    return;
                }
            }
            mServerMap.put(server, svcImpl);
        }
    }

}

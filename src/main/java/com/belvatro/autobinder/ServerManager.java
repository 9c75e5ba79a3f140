package com.belvatro.autobinder;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import unnamed.ConnectionGuard;
import unnamed.DebugLog;
import unnamed.ServerBinderProxy;
import unnamed.ServiceBinderHelper;

/**
 * Client-side handle to a manager service chosen by an intent action: it starts that service,
 * waits for the service to call back with its registry binder, and then resolves or registers
 * named binders through it. Unless ServiceBinderHelper.findService already supplies a registry,
 * getServerManagerServer starts the service with this object's own binder in the extras. It then
 * waits on this object's monitor for up to BIND_SERVER_MANAGER_WAIT_TIME ms, and OnBindServer
 * stores the registry and calls notifyAll. refCount decides when all of this is torn down, and
 * binderDied clears state when the registry dies.
 */
public class ServerManager extends IServerManagerClient.Stub implements IBinder.DeathRecipient {
    /**
     * Milliseconds that getServerManagerServer waits for OnBindServer after starting the service.
     */
    public static final int BIND_SERVER_MANAGER_WAIT_TIME = 4000;
    /**
     * Extras key that ServerManagerServerImpl.onReceive uses to read the client binder back out of
     * the start intent.
     */
    public static final String SERVER_MANAGER_CLIENT_KEY = "ServerManagerClient";

    /**
     * Thrown when no registry can be obtained; it keeps a reference to the manager that failed.
     */
    public static class ServerManagerNotFindException extends Exception {
        private static final long serialVersionUID = 993161842246965641L;

        final ServerManager serverManager;

        public ServerManagerNotFindException(ServerManager mgr) {
            serverManager = mgr;
        }
    }

    /**
     * Maps each name to the wrapper findServer returned, under this object's monitor; it is
     * cleared whenever the registry link is dropped or dies.
     */
    private HashMap mServerMap = new HashMap();
    /**
     * Number of users; at zero or below, releaseReference disconnects, and OnBindServer drops a
     * link that arrives with no users.
     */
    public int refCount = 0;
    private Context mContext = null;
    private IServerManagerServer mServerManagerServer = null;
    private IServiceConnection mServiceConnection = null;
    public String mAction = null;
    ServiceConnection mConnectionGurad = new ConnectionGuard(this);

    public ServerManager(Context context, String action) {
        mContext = context.getApplicationContext();
        mAction = action;
    }

    /**
     * Tears down in a fixed order: unbind, unlink the death recipient so binderDied no longer
     * fires for this registry, clear cached wrappers, then notify the connection only if its
     * binder is alive. Each step catches its own errors, so one failure does not skip the rest.
     */
    public final synchronized void disconnectServerManagerServer() {
        DebugLog.debug("autobinder", "disconnectServerManagerServer " + mAction);
        try {
            mContext.unbindService(mConnectionGurad);
        } catch (Throwable t) {
            DebugLog.error("autobinder", "unbindService " + t);
        }

        if (mServerManagerServer != null) {
            try {
                mServerManagerServer.asBinder().unlinkToDeath(this, 0);
            } catch (Exception e) {
            }
            mServerManagerServer = null;
        }
        mServerMap.clear();
        if (mServiceConnection != null && mServiceConnection.asBinder().isBinderAlive()) {
            try {
                DebugLog.debug("autobinder", "mServiceConnection.onDisconnected " + mAction);
                mServiceConnection.onDisconnected();
            } catch (Exception e) {
                DebugLog.error("autobinder", "mServiceConnection.onDisconnected " + e);

                e.printStackTrace();
            }
        }
        mServiceConnection = null;
    }

    private IServerManagerServer getServerManagerServer() throws ServerManagerNotFindException {
        DebugLog.debug("autobinder", "getServerManagerServer " + mAction);

        // A registry found by ServiceBinderHelper replaces the stored one; when none is found, the
        // previously stored registry is kept.
        if (ServiceBinderHelper.findService(mContext, mAction) != null) {
            mServerManagerServer = ServiceBinderHelper.findService(mContext, mAction);
        }
        // Only a missing or dead registry takes the start-and-wait path; a live one is returned at
        // once.
        if (mServerManagerServer == null || !mServerManagerServer.asBinder().isBinderAlive()) {
            Intent data = new Intent(mAction);
            Bundle extras = new Bundle();
            // Passing our own binder lets the service call OnBindServer back on this object.
            extras.putParcelable(SERVER_MANAGER_CLIENT_KEY, new BinderParcelable(asBinder()));
            data.putExtras(extras);
            // Limiting the intent to this app's package keeps the start and the bind inside the
            // app.
            data.setPackage(mContext.getPackageName());
            try {
                mContext.startService(data);
                // wait releases the monitor so OnBindServer can reach notifyAll; after a timeout
                // or an interrupt without a callback, the registry stays null and the check below
                // throws.
                synchronized (this) {
                    try {
                        wait(BIND_SERVER_MANAGER_WAIT_TIME);
                    } catch (InterruptedException e) {
                        DebugLog.error("autobinder", "getServerManagerServer InterruptedException");
                    }
                }
            }catch (Exception e) {
                DebugLog.error("autobinder", "startService " + e);
                ServerManagerNotFindException notFound = new ServerManagerNotFindException(this);
                notFound.initCause(e);
                throw notFound;
            }

            // Covers both a timeout and a callback that came while refCount was zero and was
            // therefore torn down at once.
            if (mServerManagerServer == null) {
                throw new ServerManagerNotFindException(this);
            }

            // Binding after the callback ties the service's lifetime to this client; a bind
            // failure is only logged, and the registry is still returned.
            try {
                int flag = 0;
                // BIND_ABOVE_CLIENT exists from API 14 (Ice Cream Sandwich); older versions fall
                // back to BIND_AUTO_CREATE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    flag = Context.BIND_ABOVE_CLIENT;
                }
                else
                {
                    flag = Context.BIND_AUTO_CREATE;
                }
                mContext.bindService(data, mConnectionGurad, flag);
            } catch (Throwable t) {
                DebugLog.error("autobinder", "bindService " + t);
            }
        } else {
            DebugLog.debug("autobinder", "getServerManagerServer localservice " + mAction);
        }

        return mServerManagerServer;
    }

    /**
     * Stores the registry and connection, links to the registry's death, and wakes the thread
     * waiting in getServerManagerServer. With no references held, it disconnects first, so that
     * waiter finds a null registry.
     */
    @Override
    public void OnBindServer(IServerManagerServer mgr, IServiceConnection conn) throws RemoteException {
        DebugLog.debug("autobinder", "OnBindServer:" + mAction);
        mServerManagerServer = mgr;
        mServiceConnection = conn;
        mgr.asBinder().linkToDeath(this, 0);
        if (refCount <= 0) {
            disconnectServerManagerServer();
        }
        synchronized (this) {
            try {
                notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DebugLog.debug("autobinder", "OnBindServer end:" + mAction);
    }

    /**
     * Each addReference needs a matching releaseReference, which disconnects once the count falls
     * to zero.
     */
    public void addReference() {
        refCount++;
        DebugLog.debug("autobinder", "serverManager:" + this.hashCode() + " " + refCount);
    }

    /**
     * Runs when the registry's process dies and drops the registry, the connection and the cache,
     * so the next lookup starts the service again.
     */
    @Override
    public synchronized void binderDied() {

        DebugLog.error("autobinder", "binderDied" + mAction);
        mServerManagerServer = null;
        mServiceConnection = null;
        mServerMap.clear();
    }

    /**
     * A cached wrapper is returned while its binder is alive. Otherwise the registry is asked, and
     * the answer, including null after a failed lookup, is wrapped in a new ServerBinderProxy that
     * replaces the cache entry, so the result is never null.
     */
    public synchronized IBinder findServer(String server) {
        DebugLog.debug("autobinder", "findServer:" + mAction + " serverName:" + server);
        IBinder result = null;
        if (mServerMap.containsKey(server)) {
            result = (IBinder) mServerMap.get(server);
            if (result != null && result.isBinderAlive()) {
                DebugLog.debug("autobinder", "findServer:" + mAction + " serverName:" + server + " return cache: " + result.hashCode());
                return result;
            }
        }

        result = null;
        try {
            result = getServerManagerServer().findServer(server);
        } catch (RemoteException e) {
            DebugLog.error("autobinder", "findServer:" + mAction + " serverName:" + server + e);
            e.printStackTrace();
        } catch (ServerManagerNotFindException e) {
            DebugLog.error("autobinder", "findServer:" + mAction + " serverName:" + server + e);
            e.printStackTrace();
        }

        mServerMap.remove(server);
        result = new ServerBinderProxy(this, server, result);
        mServerMap.put(server, result);

        DebugLog.debug("autobinder", "findServer:" + mAction + " serverName:" + server + " return new: " + result);
        return result;
    }

    /**
     * Forwards to the registry, starting the service first if needed; a failure to get the
     * registry propagates as ServerManagerNotFindException.
     */
    public synchronized void regServer(String server, IBinder svcImpl) throws RemoteException, ServerManagerNotFindException {
        DebugLog.debug("autobinder", "regServer:" + mAction + " serverName:" + server);
        getServerManagerServer().regServer(server, svcImpl);
    }

    /**
     * At zero or below this disconnects; further calls keep decrementing and disconnect again each
     * time.
     */
    public void releaseReference() {
        refCount--;
        DebugLog.debug("autobinder", "serverManager:" + this.hashCode() + " " + refCount);
        if (refCount <= 0) {
            disconnectServerManagerServer();
        }
    }
}

package com.belvatro.autobinder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.DebugLog;
import unnamed.ServiceBinderHelper;

/**
 * Service that passes each start intent to the registry ServiceBinderHelper returns for the
 * intent's action, and that registry then connects the client carried in the intent.
 */
public class ServerManagerService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        DebugLog.debug("autobinder", "server->onDestroy:" + getClass().getName());
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent there is no client binder to connect, so the service stops itself; 0
        // is START_STICKY_COMPATIBILITY.
        if (intent == null) {
            // 如果因为系统终止了Service进程，并重新启动了Service
            DebugLog.error("autobinder", "server->onStartCommand: null intent");
            stopSelf();
            return 0;
        }
        DebugLog.debug("autobinder", "server->onStartCommand:" + getClass().getName() + " action:" + intent.getAction());
        ServiceBinderHelper.getServerImpl(this, intent.getAction()).onReceive(this, intent);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

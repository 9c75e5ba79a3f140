/*
 * Bound service that returns a binder fetched from ServiceBinderHelper under a fixed action,
 * initialises ServiceManager on every start command, and ends its process when destroyed.
 */
package com.belvatro.coreservice;

import android.content.Intent;
import android.os.IBinder;

import com.belvatro.autobinder.ServerManagerService;

import unnamed.ServiceBinderHelper;
import unnamed.ServiceManager;
import unnamed.DebugLog;

/**
 * 核心服务所使用的私有服务，可用于服务间自动绑定
 */
public class TempServicesService extends ServerManagerService {

	@Override
	public IBinder onBind(Intent intent) {
		DebugLog.log("autobinder", "TempServicesService.onBind");
		return ServiceBinderHelper.getBinder(this, "com.belvatro.safe.action.tempservices");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		DebugLog.log("autobinder", "TempServicesService.onUnbind");
		return super.onUnbind(intent);
	}

	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceManager.init(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and terminates the whole process, taking down every
        // other component running in it.
        System.exit(0);
    }
}

/*
 * Hosts the bgtask server manager: each start registers the binder of BgTaskManagerImpl's instance
 * under the IBgTaskManager class name, and onBind returns the binder that BgTaskManager finds
 * through the same action string.
 */
package com.belvatro.coreservice.bgtask;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.belvatro.autobinder.ServerManagerServerImpl;
import com.belvatro.autobinder.ServerManagerService;

import unnamed.ServiceBinderHelper;

public class BgTaskService extends ServerManagerService {

	@Override
	public IBinder onBind(Intent intent) {
		return ServiceBinderHelper.getBinder(this, "com.belvatro.safe.action.bgtaskservice");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ServerManagerServerImpl server = ServiceBinderHelper.getServerImpl(this,
				"com.belvatro.safe.action.bgtaskservice");
		try {
			// Runs on every start command; a failure is printed and the start still goes on.
			server.regServer(IBgTaskManager.class.getName(), BgTaskManagerImpl
					.getmInstance().asBinder());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}

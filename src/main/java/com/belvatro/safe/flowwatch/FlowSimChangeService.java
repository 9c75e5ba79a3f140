/*
 * Runs SIM checks on worker threads when started. An intent with action job_check_sim_id starts a
 * new SimIdCheckThread on every delivery. Any other intent removes pending handler messages with
 * what 1 and starts one SimChangeCheckThread per service instance, guarded by started. The static
 * accessors hand the logic and handler created in onCreate to code outside the instance.
 */
package com.belvatro.safe.flowwatch;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import unnamed.DebugLog;
import unnamed.SimChangeCheckThread;
import unnamed.SimChangeHandler;
import unnamed.SimIdCheckThread;

/**
 * 流量卡换卡检测及处理的服务
 */
public class FlowSimChangeService extends Service {
	private boolean started = false;
	private Handler handler;
	private FlowSimChangeLogic logic;

	public static FlowSimChangeLogic accessLogic(FlowSimChangeService service) {
		return service.logic;
	}

	public static Handler accessHandler(FlowSimChangeService service) {
		return service.handler;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new SimChangeHandler(this);
		logic = new FlowSimChangeLogic(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DebugLog.log("lzf", "FlowSimChangeService");
		// Android delivers a null intent when restarting the service; here that only stops it.
		if (intent == null) {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
		try {
			if ("job_check_sim_id".equals(intent.getAction())) {
				new SimIdCheckThread(this).start();
			} else if (!started) {
				handler.removeMessages(1);
				new SimChangeCheckThread(this, null).start();
				started = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}

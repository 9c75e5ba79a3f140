package com.belvatro.safe.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import unnamed.BatteryReceiver;
import unnamed.ScanThread;
import unnamed.ScanLog;
import unnamed.PrefUtils;
import unnamed.ScanConfig;
import unnamed.ScanController;

public class FreeScanService extends Service {

	HandlerThread scanThread;

	private static BroadcastReceiver batteryReceiver;

	private boolean scanning = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		ScanLog.log("*********FreeScanService onCreate*****!!!!!!!");
		scanThread = new ScanThread(this, "ServiceStartagj", Process.THREAD_PRIORITY_BACKGROUND);
		if (ScanConfig.getInstance(getApplicationContext()).isEnabled()) {
			registerBatteryReceiver(this);
		} else {
			stopSelf();
		}
		super.onCreate();
	}

	private void startScanThread() {
		if (scanThread != null) {
			scanning = true;
			scanThread.start();
		}
	}

	/**
	 * 距上次记录不足24小时且受限时停止服务，否则注册电池广播
	 */
	private synchronized void registerBatteryReceiver(Context context) {
		if (batteryReceiver == null) {
			if (System.currentTimeMillis() - PrefUtils.getFreeScanTime(context.getApplicationContext()) <= 86400000L
					&& ScanController.isThrottled()) {
				ScanLog.log("*********freeScan cant reach 24hour,stopSeflt*****!!!!!!!");
				stopSelf();
			} else {
				final IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_BATTERY_CHANGED);
				batteryReceiver = new BatteryReceiver(this);
				context.registerReceiver(batteryReceiver, filter);
				ScanLog.log("*********FreeScanService register battery BroadCast*****!!!!!!!");
			}

		}
	}

	private void unregisterBatteryReceiver(Context context) {
		if (batteryReceiver != null) {
			ScanLog.log("*********FreeScanService unregister battery BroadCast*****!!!!!!!");
			context.unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		ScanLog.log("*********FreeScanService onDestory*****!!!!!!!");
		unregisterBatteryReceiver(this);
		ScanController.getInstance(this).setStopped(true);
		super.onDestroy();
	}

	public static void startScan(FreeScanService service) {
		service.startScanThread();
	}

	/** A battery change: on charger power the free scan starts (once), off it the scan under way stops. */
	public static void onBatteryChanged(FreeScanService service, Intent intent) {
		if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
			if (!isServiceActive(service)) {
				ScanLog.log("charging: free scan starts");
				startScan(service);
			}
		} else {
			ScanController.getInstance(service).setStopped(true);
		}
	}

	/**
	 * The free scan itself, run on scanThread. A scan that ran to its end stops the service and
	 * its repeating alarm until charging starts again.
	 */
	public static void runFreeScan(FreeScanService service) {
		boolean complete = ScanController.getInstance(service).runFreeScan();
		setScanning(service, false);
		if (complete) {
			cancelAlarmFor(service, service);
			service.stopSelf();
		}
	}

	public static boolean setScanning(FreeScanService service, boolean scanning) {
		service.scanning = scanning;
		return scanning;
	}

	private boolean isActive() {
		return scanning || scanThread.getState() != Thread.State.NEW;
	}

	public static boolean isServiceActive(FreeScanService service) {
		return service.isActive();
	}

	/**
	 * 取消定时alarm
	 */
	private void cancelAlarm(Context context) {

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		final Intent intent = new Intent(context.getApplicationContext(), FreeScanService.class);

		am.cancel(PendingIntent.getService(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

	}

	public static void cancelAlarmFor(FreeScanService service, Context context) {
		service.cancelAlarm(context);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}
}

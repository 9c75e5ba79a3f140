/*
 * Reacts to connectivity broadcasts by keeping background services alive and running periodic jobs
 * suited to the active network. onReceive stops early when the service setting is off. Otherwise
 * it makes sure the push and download services are running, then reads the active network. With no
 * network it stops push. With one, it may queue a background scan, start the update service under
 * a time throttle, run daily stats and a network check on Wi-Fi, and refresh data usage for the
 * current SIM when connected. Timestamps read and written through GuideStateChecker are what
 * rate-limit each job across separate broadcasts.
 */
package com.belvatro.safe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.belvatro.coreservice.bgtask.BgTaskManager;
import com.belvatro.safe.main.safecenter.remotebgtask.TrojanBgTask;
import com.belvatro.safe.main.safecenter.remotebgtask.TrojanBgTaskFull;
import com.belvatro.safe.main.safecenter.remotebgtask.TrojanBgTaskPlan;
import com.belvatro.safe.service.SafeManagerService;
import com.belvatro.safe.service.UpdateService;
import com.belvatro.safe.swupdate.AGJDownloadService;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ActivityLauncher;
import unnamed.DailyStatsTask;
import unnamed.DebugLog;
import unnamed.GuideStateChecker;
import unnamed.NetworkCheckThread;
import unnamed.PushSettings;
import unnamed.ServiceUtil;
import unnamed.SimSupport;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	/**
	 * Looked up again on every broadcast and used only inside onReceive.
	 */
	ConnectivityManager connectivityManager;

	/**
	 * Set at the start of each onReceive, then read by shouldUpdate and the flow-refresh code;
	 * NetworkCheckThread also receives this receiver instance.
	 */
	public Context context;

	/**
	 * Process-wide flag changed and read only through the two static accessors; onReceive never
	 * consults it.
	 */
	private static boolean enabled = false;

	public static boolean isEnabled() {
		return enabled;
	}

	
	/**
	 * True only when the last update is at least 10 minutes old and the last daily check is at
	 * least 24 hours old; Math.abs makes a stored time in the future count as elapsed too, so a
	 * timestamp 25 hours ahead passes both tests.
	 */
	private boolean shouldUpdate(Context context) {
		//10分钟内，至多检查1次
		if(Math.abs(System.currentTimeMillis() - GuideStateChecker.getLastUpdateTime(this.context)) >= 10 * 60 * 1000  
				//24小时内，每日检查至少不超过1次
				&& Math.abs(System.currentTimeMillis() - GuideStateChecker.getLastDailyTime(context)) >= 24 * 60 * 60 * 1000) {
			return true;
		}
		return false;
	}

	public static boolean setEnabled(boolean mEnabled) {
		enabled = mEnabled;
		return enabled;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With no intent or action, nothing runs: the context is not stored and no service is
		// touched.
		if(intent == null || intent.getAction() == null) {
			return;
		}
		this.context = context;
		NetworkInfo info = null;
		
		// With the service setting off, every later step is skipped, including stopping push.
		if(!GuideStateChecker.isServiceEnabled(context)) {
			return;
		}
		
		// Push is restarted only when SafeManagerService is not already running.
		if(!ServiceUtil.isServiceRunning(context, SafeManagerService.class.getName())){
			PushSettings.startPushService(context);
		}
		
		AGJDownloadService.startDownloadService(context);
		
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If reading the active network throws, handling ends here, so push is neither refreshed
		// nor stopped.
		try {
			if(connectivityManager != null) {
				info = connectivityManager.getActiveNetworkInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		// A null NetworkInfo means there is no active network and leads to the push stop at the
		// end.
		if (info != null) {
			if (GuideStateChecker.isSetupDone(context)) {
				PushSettings.refreshPush(context);// 刷新推送
				// The dual-SIM broadcast needs all three: setup done, a mobile network, and dual
				// SIM ready.
				if (info.getType() == ConnectivityManager.TYPE_MOBILE) {// 移动网络						
					if(SimSupport.isDualSimReady(context)){
						context.sendBroadcast(new Intent("action_dual_sim_change"));
					}
				}
			}
			
			//距上次查杀超过7天后的自动查杀
			long now = System.currentTimeMillis();
			// Hour of day from 0 to 23 in the default time zone; the scan below is only queued
			// from 01:00 through 19:59.
			int hour = Integer.parseInt(new SimpleDateFormat("HH").format(Long.valueOf(now)));
			long lastScanTime = GuideStateChecker.getLastTrojanScanTime(context);
			// A stored time of 0 or less counts as never scanned; otherwise the gap must be at
			// least 604,800,000 ms, which is 7 days.
			if (GuideStateChecker.isTrojanScanEnabled(context) && 
				(lastScanTime <= 0 || now-lastScanTime >= 7*24*3600*1000) &&
				!ActivityLauncher.isActivityLocked(context) &&
				1 <= hour && hour <= 19) {				
				// Adds the plan task only when none of the three scan task kinds is already
				// registered, so repeated broadcasts don't queue duplicates.
				if ((BgTaskManager.getInstance(context).getRemoteTask(TrojanBgTask.class.getName()) == null) &&
					(BgTaskManager.getInstance(context).getRemoteTask(TrojanBgTaskFull.class.getName()) == null) &&
					(BgTaskManager.getInstance(context).getRemoteTask(TrojanBgTaskPlan.class.getName()) == null)) {					
					BgTaskManager.getInstance(context).addRemoteTask(TrojanBgTaskPlan.class.getName(), null);
				}
			}
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			
			// Today's date as yyyyMMdd, used only in the Wi-Fi branch to compare against the last
			// stats date.
			String date = sdf.format(new Date(System.currentTimeMillis()));
			// On mobile data only the throttled update check runs; there are no stats and no
			// network check thread.
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				//移动网络，有需要才检查更新，不发起NetworkCheckThread
				if(GuideStateChecker.isAutoUpdateEnabled(this.context)
						&& shouldUpdate(context)) {
					GuideStateChecker.markUpdateStarted(context);
					context.startService(new Intent(context, UpdateService.class));
				}
			} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				String lastStatDate = GuideStateChecker.getLastStatDate(context);//最后统计日期
				// Stats run synchronously on the receiver thread whenever the stored date differs
				// from today's.
				if(!lastStatDate.equals(date)){
					DailyStatsTask task = new DailyStatsTask();
					task.run();
				}
								
				NetworkInfo.State state = info.getState();
				
				long lastWifiTime = GuideStateChecker.getLastWifiTime(context);
				try {
					// A broadcast without the Wi-Fi state extra defaults to enabled, so a plain
					// connectivity change can still start the update.
					int mWifiState = intent.getIntExtra(
							WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED);
					if (mWifiState == WifiManager.WIFI_STATE_ENABLED && GuideStateChecker.isAutoUpdateEnabled(this.context)
							&& shouldUpdate(context)) {
						GuideStateChecker.markUpdateStarted(context);
						context.startService(new Intent(context, UpdateService.class));
					}					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The time is recorded after this check on every Wi-Fi broadcast, so a run of
				// broadcasts each under 10 seconds apart keeps suppressing the check thread.
				if(now - lastWifiTime > 10000) {
					new NetworkCheckThread(this).start();
				}
				GuideStateChecker.setLastWifiTime(context, System.currentTimeMillis());
			}
			// The flow refresh also needs the stored flow update time to have passed and flow
			// updates not to be blocked.
			if (info.isConnected()) {
				//流量自动更新
				if (System.currentTimeMillis() >= GuideStateChecker.getFlowUpdateTime(this.context) &&
					!GuideStateChecker.isFlowUpdateBlocked(this.context)) {
					// A slot above 0 picks the second SIM; slot 0 or a negative slot picks the
					// first.
					boolean isSim2 = SimSupport.getSimState(this.context).getSlot() > 0;
					if (!isSim2) {
						long timeSim1 = GuideStateChecker.getSim1FlowTime(this.context);
						if (timeSim1 > 0) {
							// Hours since that SIM's last refresh. For example, 90,000,000 ms
							// gives 25.0, so the refresh runs; exactly 24.0 does not.
							float flowTime = (float) ((System.currentTimeMillis() -timeSim1)*1.0/(60*60*1000));
							if (flowTime > 24) {
								FlowUpdateReceiver.refreshFlow(this.context, false, false);
								DebugLog.d("jdoe", "update sim1 flow");
							}
						} else if (!GuideStateChecker.hasFlowNeverUpdated(this.context)){
							FlowUpdateReceiver.refreshFlow(this.context, false, false);
							//首次刷新流量
							DebugLog.d("jdoe", "update sim1 flow");
						}
					} else {
						long timeSim2 = GuideStateChecker.getSim2FlowTime(this.context);
						if (timeSim2 > 0) {
							float flowTime = (float) ((System.currentTimeMillis() - timeSim2)*1.0/(60*60*1000));
							if (flowTime > 24) {
								FlowUpdateReceiver.refreshFlow(this.context, true, false);
								DebugLog.d("jdoe", "update sim2 flow");
							}
						} else if (!GuideStateChecker.hasFlowNeverUpdated(this.context)){
							FlowUpdateReceiver.refreshFlow(this.context, true, false);
							DebugLog.d("jdoe", "update sim2 flow");
						}
					}
					
					String phoneNum1 = GuideStateChecker.getSim1Id(this.context);
					String phoneNum2 = GuideStateChecker.getSim2Id(this.context);
					// The online data broadcast is sent when either SIM id is non-empty.
					if (!TextUtils.isEmpty(phoneNum1) || !TextUtils.isEmpty(phoneNum2)) {
						this.context.sendBroadcast(new Intent("com.belvatro.safe.getDataOnline"));
					}
				}else {
					DebugLog.d("time", "too frequently");
				}
			}
		}else {
			// With no active network, push is stopped.
			PushSettings.stopPush(context);//推送
		}
	}
	
}

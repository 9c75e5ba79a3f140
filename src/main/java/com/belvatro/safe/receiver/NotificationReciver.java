/*
 * Handles taps from notifications. The "type" extra chooses whether to open the main screen, open
 * the harassment filter, open the notification guide, reapply the notification settings, or
 * relaunch the received intent. This happens only when the top running task does not belong to
 * this app. The status bar is collapsed afterwards in every case, null intent included, through
 * reflection on the status bar service.
 */
package com.belvatro.safe.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belvatro.safe.harassfilter.HarassFilterActivity;
import com.belvatro.safe.main.rebuild.MainActivity;
import com.belvatro.safe.notificationmanage.NotiGuideActivity;

import java.lang.reflect.Method;

import unnamed.DebugLog;
import unnamed.DeviceSupport;
import unnamed.StatsReporter;
import unnamed.WidgetSettings;

public class NotificationReciver extends BroadcastReceiver {

	public static String notifyAction = "com.belvatro.safe.notifyAction";

	/**
	 * Calls collapse up to API 16 and collapsePanels after that; any failure, such as a missing
	 * service, a missing method or a refused call, is printed and ignored.
	 */
	public static void collapseStatusBar(Context context) {
		try {
			Object statusBarService = context.getSystemService("statusbar");
			Method method;
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
				method = statusBarService.getClass().getMethod("collapse");
			else
				method = statusBarService.getClass().getMethod("collapsePanels");
			method.invoke(statusBarService);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// A missing extra gives 0; 0 and other values match no case, so nothing opens but the
			// bar still collapses.
			int type = intent.getIntExtra("type", 0);

			DebugLog.i("noti_type", String.valueOf(type));
			
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			boolean doAction = false;
			
			// If the top task is this app's own, nothing opens; an empty task list counts as not
			// in the app.
			if (am.getRunningTasks(1).size() > 0) {
				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
				String packageName = context.getPackageName();
				if (!packageName.equals(cn.getPackageName())) {
					doAction = true;
				} else {
					DebugLog.i("jdoe", "allready in app , do nothing");
				}
			} else {
				doAction = true;
			}
			
			Intent openIntent = null;
			
			if(doAction){
				
				switch (type) {
				case 1:
					openIntent = new Intent(context, MainActivity.class);
					openIntent.putExtra("fromnotify", true);
					// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
					// activity.
					openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_TASK_ON_HOME);
					context.startActivity(openIntent);
					break;
				case 2:
					openIntent = new Intent(context, HarassFilterActivity.class);
					openIntent.putExtra("fromnotify", true);
					// When the "sms" extra is absent it defaults to true.
					boolean isSMS = intent.getBooleanExtra("sms", true);
					openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_TASK_ON_HOME);
					openIntent.putExtra("sms", isSMS);
					context.startActivity(openIntent);
					break;
				case 3:
					openNotiGuide(context);
					break;
				case 4:
					showNotification(context);
					break;
				case 5:
					// Relaunches a copy of the received intent with its component and selector
					// cleared, so the system resolves it by its other fields, and with the URI
					// read and write grant flags removed so the launch passes on no URI
					// permissions.
					openIntent = new Intent(intent);
					openIntent.setComponent(null);
					openIntent.setSelector(null);
					openIntent.setFlags(openIntent.getFlags()
							& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
					openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_TASK_ON_HOME);
					context.startActivity(openIntent);
					break;
				}
			}
		}

		collapseStatusBar(context);
	}

	private void showNotification(Context context) {
		// Reapplies the stored vibrate and light preferences together with the device info,
		// passing 0 as the last argument.
		boolean vibrateOn = WidgetSettings.isVibrateOn(context);
		boolean lightOn = WidgetSettings.isLightOn(context);
		WidgetSettings.applyNotification(
				context, DeviceSupport.getDevice(), vibrateOn, lightOn, 0);
	}
	
	private void openNotiGuide(Context context) {
		// The event is reported before the guide screen opens.
		StatsReporter.reportEvent(context, "tzgl_17", 1L);
		Intent notiGuide = new Intent(context, NotiGuideActivity.class);
		notiGuide.putExtra("fromnotify", true);
		notiGuide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		context.startActivity(notiGuide);
	}
}

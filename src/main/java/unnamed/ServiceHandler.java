package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.main.MainPageActivity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.safe.service.SafeManagerService;

import java.util.Date;
import java.util.HashMap;

/**
 * The main-thread handler of SafeManagerService and the target of its Messenger. Client codes:
 * 11 protection on (start monitoring), 14 protection off (stop the service), 12 / 13 pause /
 * resume the app-lock polling, 21 app-lock settings changed, 29 / 30 status bar notification on /
 * off, 35 / 36 firewall on / off. Internal codes: 32 service destroyed, 33 protected-app notice,
 * 40 service created, 41 monitor thread started, 100 unread SMS / missed call alert, 101 caller
 * area, 110 a call was blocked five seconds ago.
 */
public class ServiceHandler extends Handler {

	public static final int MSG_START_MONITOR = 41;
	private static final int NOTIFICATION_ID = 1001;
	private static final String CHANNEL = "protection";

	private final SafeManagerService service;

	public ServiceHandler(SafeManagerService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
		case MSG_START_MONITOR:
			if (!SafeManagerService.isMonitorFlag(service)) {
				SafeManagerService.setMonitorFlag(service, true);
				SafeManagerService.doStartMonitor(service);
			}
			break;
		case 14:
			service.stopSelf();
			break;
		case 12:
			service.pauseAppLock();
			break;
		case 13:
			service.resumeAppLock();
			break;
		case 21:
			SafeManagerService.doRefreshAppLock(service);
			break;
		case 29:
			SafeManagerService.doStartForegroundCompat(service, NOTIFICATION_ID, buildNotification());
			break;
		case 30:
			SafeManagerService.doStopForegroundCompat(service);
			break;
		case 35:
		case 36:
			service.sendBroadcast(new Intent("com.belvatro.safe.service.change"));
			break;
		case 32:
			removeMessages(100);
			removeMessages(101);
			removeMessages(110);
			break;
		case 33:
			if (msg.obj instanceof AppInfo) {
				AppInfoNotifier notifier = SafeManagerService.getAppInfoNotifier(service);
				if (notifier == null) {
					notifier = SafeManagerService.setAppInfoNotifier(service, new AppInfoNotifier(service));
				}
				notifier.show((AppInfo) msg.obj);
			}
			break;
		case 40:
			SafeManagerService.setLastDay(service, new Date(System.currentTimeMillis()).getDate());
			break;
		case 100:
			if (SafeManagerService.doIsInActiveHours(service)) {
				SafeManagerService.doPlayAlertRing(service);
				SafeManagerService.doVibrate(service);
			}
			SafeManagerService.doUpdateRingPlayer(service);
			break;
		case 101:
			Bundle data = msg.getData();
			HashMap info = new HashMap();
			for (String key : new String[] { "label", "count", "number", "name", "channel" }) {
				info.put(key, data.getString(key));
			}
			SafeManagerService.doAttachCallInfo(service, info);
			service.showCallArea2(info);
			break;
		case 110:
			removeBlockedCallFromLog();
			break;
		default:
			break;
		}
	}

	/** The blocked call would show as missed; its newest system call log entry is removed. */
	private void removeBlockedCallFromLog() {
		String number = AppPrefs.getLastBlockedNumber(service);
		if (number == null || number.length() == 0) {
			return;
		}
		Cursor cursor = null;
		try {
			cursor = service.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls._ID },
					CallLog.Calls.NUMBER + "=?", new String[] { number }, CallLog.Calls.DEFAULT_SORT_ORDER);
			if (cursor != null && cursor.moveToFirst()) {
				service.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?",
						new String[] { cursor.getString(0) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private Notification buildNotification() {
		Intent intent = new Intent(service, MainPageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pending = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "安全防护", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(service, CHANNEL);
		} else {
			builder = new Notification.Builder(service);
		}
		return builder.setSmallIcon(R.drawable.notify_small_icon).setContentTitle("安全卫士").setContentText("正在保护您的手机")
				.setContentIntent(pending).setOngoing(true).build();
	}
}

package com.belvatro.safe.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belvatro.safe.R;
import com.belvatro.safe.flowwatch.FlowStatisticsActivity;
import com.belvatro.safe.highflow.HighFlowListActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.AppFlowInfo;
import unnamed.AppPrefs;
import unnamed.AppsNetMonitorDbUtils;
import unnamed.DualSimManager;
import unnamed.FlowDataStore;
import unnamed.HighFlowManager;
import unnamed.HighFlowWhiteListManager;
import unnamed.ToastUtil;

/**
 * The data-usage counter: every minute (and on each start) it adds what the phone sent and
 * received since the last count (TrafficStats) to the data used today and this month, on mobile
 * for the card in use (halved in the card's idle hours when that is set) and on Wi-Fi; it reads
 * each app's count for the ranking, reports apps that use far more than usual, and, with
 * lock-screen statistics on, what apps used while the screen was off.
 */
public class NetCounterService extends Service {
	/** Wi-Fi is on (WifiReceiver); traffic off the mobile network counts as Wi-Fi only then. */
	public static volatile boolean wifiEnabled;
	public static volatile boolean isRunning;

	private static final long PERIOD = 60 * 1000L;
	private static final long HIGH_FLOW_DAY = 10L * 1024 * 1024;
	private static final String CHANNEL = "flow";
	private static final int NOTIFY_HIGH_FLOW = 2101;
	private static final int NOTIFY_LOCK = 2102;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		public void run() {
			count(NetCounterService.this);
			handler.postDelayed(this, PERIOD);
		}
	};
	private HashMap lockCounts;
	private long lockStart;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				screenOff(context);
			} else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
				screenOn(context);
			} else {
				count(context);
			}
		}
	};

	/** Starts the counter while data monitoring is on. */
	public static void start(Context context) {
		if (AppPrefs.isFlowMonitorEnabled(context)) {
			context.startService(new Intent(context, NetCounterService.class));
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isRunning = true;
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiEnabled = wifi != null && wifi.isWifiEnabled();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction("com.belvatro.safe.flow.refresh");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		handler.postDelayed(tick, PERIOD);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		count(this);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		isRunning = false;
		handler.removeCallbacks(tick);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private static long read(long v) {
		return v == TrafficStats.UNSUPPORTED ? 0 : v;
	}

	/** What a counter grew by since last; a counter that went down (restart) counts from zero. */
	private static long grown(SharedPreferences sp, SharedPreferences.Editor e, String key, long now) {
		long last = sp.getLong(key, 0L);
		e.putLong(key, now);
		return now >= last ? now - last : now;
	}

	/** Whether now is in the card's idle hours and they count half. */
	static boolean inIdleHours(Context c, int sim) {
		boolean on = sim == 100 ? AppPrefs.isIdleHalvingEnabledSim2(c) : AppPrefs.isIdleHalvingEnabled(c);
		if (!on) return false;
		int start = sim == 100 ? AppPrefs.getIdleStartMinutesSim2(c) : AppPrefs.getIdleStartMinutes(c);
		int end = sim == 100 ? AppPrefs.getIdleEndMinutesSim2(c) : AppPrefs.getIdleEndMinutes(c);
		Calendar cal = Calendar.getInstance();
		int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		return start <= end ? now >= start && now < end : now >= start || now < end;
	}

	/** The card that carries mobile data: 0 the first, 100 the second. */
	public static int dataSim(Context c) {
		return DualSimManager.isDualSimDevice(c) && DualSimManager.getInstance(c).getCurrentSimId() != 0 ? 100 : 0;
	}

	/** Counts what was used since the last count. */
	public static synchronized void count(Context c) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
		long mRx = read(TrafficStats.getMobileRxBytes());
		long mTx = read(TrafficStats.getMobileTxBytes());
		long wRx = Math.max(0, read(TrafficStats.getTotalRxBytes()) - mRx);
		long wTx = Math.max(0, read(TrafficStats.getTotalTxBytes()) - mTx);
		boolean first = !sp.contains("counter_mobile_rx");
		SharedPreferences.Editor e = sp.edit();
		long dmRx = grown(sp, e, "counter_mobile_rx", mRx);
		long dmTx = grown(sp, e, "counter_mobile_tx", mTx);
		long dwRx = grown(sp, e, "counter_wifi_rx", wRx);
		long dwTx = grown(sp, e, "counter_wifi_tx", wTx);
		e.commit();
		FlowDataStore store = new FlowDataStore(c);
		int sim = dataSim(c);
		if (!first) {
			if (inIdleHours(c, sim)) {
				dmRx /= 2;
				dmTx /= 2;
			}
			store.add(sim, dmTx, dmRx);
			if (wifiEnabled) {
				store.add(FlowDataStore.WIFI, dwTx, dwRx);
			}
		}
		store.applyQueryReply(0);
		store.applyQueryReply(100);
		countApps(c, sp);
		if (dmRx + dmTx + dwRx + dwTx > 0) {
			c.sendBroadcast(new Intent("com.belvatro.net_refresh").setPackage(c.getPackageName()));
		}
	}

	/** Each app's count; the day's and the plan month's periods start at their first count. */
	private static void countApps(Context c, SharedPreferences sp) {
		AppsNetMonitorDbUtils db = AppsNetMonitorDbUtils.getInstance(c);
		HashMap now = db.updateRealtime();
		String today = FlowDataStore.today();
		String cycle = FlowDataStore.cycleStart(new FlowDataStore(c).billingDay(0));
		if (!today.equals(sp.getString("apps_snapshot_day", ""))) {
			db.takeSnapshot(AppsNetMonitorDbUtils.SNAPSHOT_DAY);
			sp.edit().putString("apps_snapshot_day", today).commit();
		}
		if (!cycle.equals(sp.getString("apps_snapshot_month", ""))) {
			db.takeSnapshot(AppsNetMonitorDbUtils.SNAPSHOT_MONTH);
			sp.edit().putString("apps_snapshot_month", cycle).commit();
		}
		if (AppPrefs.isHighFlowAlertEnabled(c)) {
			checkHighFlow(c, db, now, cycle);
		}
	}

	/**
	 * An app uses far more than usual when today it used at least 10 MB and over three times its
	 * daily average of the plan month's earlier days; each such app is reported once a day.
	 */
	private static void checkHighFlow(Context c, AppsNetMonitorDbUtils db, HashMap now, String cycle) {
		HashMap day = new HashMap();
		db.querySnapshotInfos(day, c, AppsNetMonitorDbUtils.SNAPSHOT_DAY);
		HashMap month = new HashMap();
		db.querySnapshotInfos(month, c, AppsNetMonitorDbUtils.SNAPSHOT_MONTH);
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		long days = 0;
		try {
			days = (start.getTimeInMillis() - new java.text.SimpleDateFormat("yyyy-MM-dd").parse(cycle).getTime()) / (24 * 60 * 60 * 1000L);
		} catch (java.text.ParseException e) {
			// no earlier days
		}
		HighFlowManager manager = HighFlowManager.getInstance(c);
		HighFlowWhiteListManager known = HighFlowWhiteListManager.getInstance(c);
		ArrayList reported = new ArrayList();
		String text = null;
		for (Iterator it = now.values().iterator(); it.hasNext();) {
			AppFlowInfo app = (AppFlowInfo) it.next();
			AppFlowInfo d = (AppFlowInfo) day.get(app.getPackageName());
			AppFlowInfo m = (AppFlowInfo) month.get(app.getPackageName());
			long today = app.getFlow() - (d == null ? 0 : d.getFlow());
			long before = app.getFlow() - (m == null ? 0 : m.getFlow()) - today;
			if (today < HIGH_FLOW_DAY || (days > 0 && today <= 3 * before / days)
					|| c.getPackageName().equals(app.getPackageName()) || known.containsPackage(app.getPackageName())) {
				continue;
			}
			String label = label(c, app.getPackageName());
			if (manager.report(app.getPackageName(), label, today, start.getTimeInMillis())) {
				reported.add(app.getPackageName());
				text = label + "\u4eca\u65e5\u5df2\u7528" + ToastUtil.formatFlow(today);
			}
		}
		if (!reported.isEmpty()) {
			Intent open = new Intent(c, HighFlowListActivity.class).putExtra("highflow", (String[]) reported.toArray(new String[0]));
			notify(c, NOTIFY_HIGH_FLOW, "\u9ad8\u6d41\u91cf\u8f6f\u4ef6\u63d0\u9192", reported.size() == 1 ? text
					: reported.size() + "\u4e2a\u8f6f\u4ef6\u4eca\u65e5\u6d41\u91cf\u5f02\u5e38", open);
		}
	}

	private static String label(Context c, String pkg) {
		try {
			PackageManager pm = c.getPackageManager();
			return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
		} catch (PackageManager.NameNotFoundException e) {
			return pkg;
		}
	}

	private static void notify(Context c, int id, String title, String text, Intent open) {
		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (nm.getNotificationChannel(CHANNEL) == null) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
			}
			b = new Notification.Builder(c, CHANNEL);
		} else {
			b = new Notification.Builder(c);
		}
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		b.setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(c, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		nm.notify(id, b.build());
	}

	/** The screen went off: with lock-screen statistics on, the apps' counts are noted. */
	private void screenOff(Context c) {
		if (AppPrefs.isLockScreenStatsEnabled(c)) {
			count(c);
			lockStart = System.currentTimeMillis();
			lockCounts = AppsNetMonitorDbUtils.getInstance(c).updateRealtime();
		}
	}

	/** The screen came on: what apps off the white list used meanwhile is kept and shown in a notice. */
	private void screenOn(Context c) {
		if (lockCounts == null) return;
		HashMap before = lockCounts;
		lockCounts = null;
		count(c);
		AppsNetMonitorDbUtils db = AppsNetMonitorDbUtils.getInstance(c);
		HashMap now = new HashMap();
		db.queryRealtimeInfos(now, c);
		long total = 0;
		for (Iterator it = now.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			AppFlowInfo was = (AppFlowInfo) before.get(entry.getKey());
			long used = ((AppFlowInfo) entry.getValue()).getFlow() - (was == null ? 0 : was.getFlow());
			if (used > 0 && !db.isBelieveApp((String) entry.getKey())) {
				db.addLockFlow((String) entry.getKey(), used, lockStart);
				total += used;
			}
		}
		if (total > 0) {
			notify(c, NOTIFY_LOCK, "\u9501\u5c4f\u6d41\u91cf\u7edf\u8ba1", "\u9501\u5c4f\u671f\u95f4\u8f6f\u4ef6\u5171\u7528\u6d41\u91cf" + ToastUtil.formatFlow(total),
					new Intent(c, FlowStatisticsActivity.class).putExtra("flow_lock_time", lockStart));
		}
	}
}

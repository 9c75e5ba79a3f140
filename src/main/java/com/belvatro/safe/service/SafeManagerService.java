/*
 * Runs the app's long-lived background service. It watches incoming calls and SMS to block, mute
 * or divert them, tracks the foreground app to drive app lock and protection prompts, and sends
 * traffic-query SMS on one or two SIMs. onCreate sets up system managers, requesters and maps.
 * onStart registers the package receiver, starts the monitor thread once and refreshes
 * protected-app and app-lock state. startMonitor, reached through doStartMonitor, registers the
 * call, SMS, screen, connectivity and heartbeat receivers that stopMonitor later removes; other
 * classes reach private state through the static do/get/set/is methods at the end and talk to the
 * handler with numeric message codes.
 */
package com.belvatro.safe.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Vibrator;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.FilterRules;
import com.belvatro.safe.harassfilter.sms.AgjLocalFilter;

import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.notificationmanage.NotiGuideActivity;
import com.belvatro.safe.sms.ui.ConversationListActivity;
import com.belvatro.safe.view.CommonConfirm;
import com.belvatro.safe.view.DialogView;
import com.belvatro.sdks.AgjScanEngine;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ScreenMonitor;
import unnamed.NotiUtil;
import unnamed.UsageStats;
import unnamed.VipManager;
import unnamed.DownloadDao;
import unnamed.ContactDataContract;
import unnamed.PhoneLookupContract;
import unnamed.SmsContract;
import unnamed.SmsInboxContract;
import unnamed.SmsMessageContract;
import unnamed.VersionFlagAware;
import unnamed.MonitorRunnable;
import unnamed.AppInfoNotifier;
import unnamed.CallAreaDelayedTask;
import unnamed.ConfigCheckWorker;
import unnamed.CheckMsgThread;
import unnamed.RelayMsgThread;
import unnamed.ThreadMonitorTask;
import unnamed.InitThread;
import unnamed.PackageReceiver;
import unnamed.StartupTask;
import unnamed.OutCallFilterReceiver;
import unnamed.OnCallEndThread;
import unnamed.ChannelSearchThread;
import unnamed.CallAreaThread;
import unnamed.CallLocationThread;
import unnamed.CallRecord;
import unnamed.CallLogObserver;
import unnamed.CallStateListener;
import unnamed.CleanMonitorReceiver;
import unnamed.DataOnlineReceiver;
import unnamed.HighFlowReceiver;
import unnamed.ServiceHandler;
import unnamed.ConnectivityReceiver;
import unnamed.SmsContentObserver;
import unnamed.ScreenReceiver;
import unnamed.SmsObserver;
import unnamed.ServiceBinderUtil;
import unnamed.ServiceExtras;
import unnamed.DateFormatter;
import unnamed.StateListener;
import unnamed.SimUtil;
import unnamed.PhoneUtil;
import unnamed.NumberNormalizer;
import unnamed.DeviceStateChecker;
import unnamed.ToastUtil;
import unnamed.DataPolicy;
import unnamed.AppState;
import unnamed.ConfigChecker;
import unnamed.DebugLog;
import unnamed.ServiceHelper;
import unnamed.ErrorLogger;
import unnamed.Logger;
import unnamed.StatsReporter;
import unnamed.ActionDispatcher;
import unnamed.PushUtil;
import unnamed.ContactNameResolver;
import unnamed.NumberValidator;
import unnamed.QueryProjections;
import unnamed.AppPrefs;
import unnamed.CodeActions;
import unnamed.AppChangeWatcher;
import unnamed.SimSupport;
import unnamed.CallAreaView;
import unnamed.HeartbeatReceiver;

/**
 * Implements VersionFlagAware only through setVersionFlag, whose flag onCallEnded reads before
 * resetting the pending call-end prompt.
 */
public class SafeManagerService extends Service implements VersionFlagAware {

	/**
	 * Parameter types of startForeground(int, Notification), used by onCreate to look the method
	 * up by reflection; startForegroundArgs is filled in this same order.
	 */
	private static final Class[] sStartForegroundSig = new Class[]{int.class,
			Notification.class};

	/**
	 * Parameter type of stopForeground(boolean) for the same reflective lookup;
	 * stopForegroundCompat always passes true, which removes the notification too.
	 */
	private static final Class[] sStopForegroundSig = new Class[]{boolean.class};

	/**
	 * Label shared by all instances, written by setCurrentLabel and read by getCurrentLabel.
	 */
	private static String sCurrentLabel;

	/**
	 * Single SMS receiver for the process: registerSmsReceiver creates and registers it only while
	 * it is null, and stopMonitor unregisters and nulls it so the next registration builds a fresh
	 * one.
	 */
	private static SafeManagerService$MySmsReceiver sSmsReceiver = null;

	/**
	 * Created when the class loads, so the static checkMsg can post message 105 to it without any
	 * service instance.
	 */
	private static final SafeManagerService$SmsCloudHandler sSmsCloudHandler = new SafeManagerService$SmsCloudHandler();

	/**
	 * Created lazily by addListener; it stays null until the first listener is added.
	 */
	private static List sListeners;

    private String lastViewPackage;

	/**
	 * Process-wide running flag: onCreate and onDestroy reset it to false, and onStart reads it to
	 * choose between starting the monitor thread and showing the already-running toast.
	 */
	public static boolean sRunning = false;

    private Method stopForegroundMethod;
    private ActivityManager activityManager;
	private DownloadDao appLockManager;
	/**
	 * Maps a protected package to the time its info prompt was last shown; refreshProtectedApps
	 * refills it and checkForegroundApp casts each value to Long, so values must be Long
	 * timestamps.
	 */
	private HashMap protectedApps;
	private AppInfoNotifier appInfoNotifier;
	private Method startForegroundMethod;
    /**
     * True only when the lock switch is on and a password or pattern exists; recomputed by
     * refreshAppLock.
     */
    private boolean appLockEnabled;
    private boolean lockIntervalEnabled;
    /**
     * Grace period in seconds after leaving an unlocked app during which returning does not relock
     * it; starts at 15 from the constructor.
     */
    private int lockIntervalSeconds;
    private AppChangeWatcher appChangeWatcher;
    private ScreenMonitor screenMonitor;
    private ScreenReceiver screenReceiver;
    private CleanMonitorReceiver cleanMonitorReceiver;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Created once in the constructor; a Thread can be started only once, so monitorStarted guards
     * the single start in onStart.
     */
    private Thread monitorThread;
	private boolean monitorStarted;
    private AudioManager audioManager;
    /**
     * Packages under app lock, refilled by refreshAppLock through vipManager.
     */
    private ArrayList appLockList;
	/**
	 * Ring volume saved by muteRing and written back by unmuteRing.
	 */
	private int savedRingVolume;
    /**
     * True while the ring volume is not held muted by this service; it starts true so the first
     * muteRing saves the real volume.
     */
    private boolean volumeRestored = true;
    private MediaPlayer ringPlayer;
	private Runnable threadMonitorTask;

    private String lastPackage;

    private SmsObserver smsObserver;
	/**
	 * Phone-state receiver handed to SimUtil for registration in registerCallListeners and for
	 * removal in unregisterCallListeners.
	 */
	BroadcastReceiver outCallFilterReceiver;
	/**
	 * Package name to the time it was last left after being unlocked; created in onCreate and read
	 * by the app-lock grace check in checkForegroundApp.
	 */
	HashMap appLockTimes;

	/**
	 * Rebuilds app-lock state from preferences. The list is cleared first, so with the lock off it
	 * stays empty. A pattern is consulted only when no password is set. Index values outside the
	 * switch, such as 5 to 8, leave lockIntervalSeconds at its previous value. It relies on
	 * vipManager, which onCreate assigns, so it must run after onCreate, as onStart does.
	 */
	private void refreshAppLock() {
		appLockList.clear();
		String password = AppPrefs.getAppLockPassword(this, false);
		if (password == null || password.length() <= 0) {
			password = AppPrefs.getAppLockPattern(this, false);
		}
		this.appLockEnabled = AppPrefs.isAppLockEnabled(this)&&(password != null&& password.length() > 0);
		Log.e("AppLock",String.valueOf(this.appLockEnabled));
		if (this.appLockEnabled) {
			this.lockIntervalEnabled = AppPrefs.isLockIntervalEnabled(this);
			// Index maps to seconds: 0 to 15, 1 to 30, 2 to 60, 3 to 180, 4 to 300, 9 to 1. With
			// index 2, an app left at 10:00:00 can be reopened without the lock until 10:01:00.
			switch (AppPrefs.getLockIntervalIndex(this)) {
				case 4 :
					this.lockIntervalSeconds = 300;
					break;
				case 0 :
					this.lockIntervalSeconds = 15;
					break;
				case 1 :
					this.lockIntervalSeconds = 30;
					break;
				case 2 :
					this.lockIntervalSeconds = 60;
					break;
				case 3 :
					this.lockIntervalSeconds = 180;
					break;
				case 9 :
					this.lockIntervalSeconds = 1;
					break;
			}
			vipManager.loadAppLockList(this.appLockList);
		}
	}


	/**
	 * Removing before posting leaves exactly one pending run of threadMonitorTask, so repeated
	 * calls from onStart or resumeAppLock never queue it twice.
	 */
	private void startThreadMonitor() {
		Logger.info("cexo", "startThreadMonitor");
		this.handler.removeCallbacks(this.threadMonitorTask);
		this.handler.post(this.threadMonitorTask);
	}


	/**
	 * Drops any pending run of threadMonitorTask; used when the monitor stops and when app lock is
	 * paused.
	 */
	private void stopThreadMonitor() {
		Logger.info("cexo", "stopThreadMonitor");
		this.handler.removeCallbacks(this.threadMonitorTask);
	}


	/**
	 * Single-SIM traffic query. The query time is saved before the SIM check, so it updates even
	 * when no SMS can be sent. The sent toast appears before the number check, so an empty query
	 * number still shows that toast but sends nothing.
	 */
	private void sendPrimaryRequest() {
		AppPrefs.setFlowQueryTime(this, System.currentTimeMillis());
		if (!DeviceStateChecker.canSendSms(this)) {
			ToastUtil.showToast(getApplicationContext(), R.string.flow_query_no_sim);
		} else {
			ToastUtil.showToast(getApplicationContext(), R.string.flow_query_sent);
			String queryNumber = AppPrefs.getFlowQueryNumber(this);
			if (!TextUtils.isEmpty(queryNumber)) {
				this.primaryRequester.sendQuery(queryNumber, AppPrefs.getFlowQueryCode(this));
			}
		}
	}

	/**
	 * Sends the traffic query SMS on the given SIM (0 = first, otherwise second).
	 */
	private void sendRequestForSim(int simId) {
		// Does nothing on single-SIM devices, matching onCreate, which creates secondaryRequester
		// only when isDualSim holds. SIM 0 uses the first SIM's number, code and timestamp, and
		// any other id uses the second set. The toast reports the result of sendQueryOnSim; with
		// an empty number no toast appears, but the query time is still saved.
		if (SimSupport.isDualSim(this)) {
			DataPolicy requester;
			String number;
			String code;
			if (simId == 0) {
				AppPrefs.setFlowQueryTime(this, System.currentTimeMillis());
				requester = this.primaryRequester;
				number = AppPrefs.getFlowQueryNumber(this);
				code = AppPrefs.getFlowQueryCode(this);
			} else {
				AppPrefs.setSecondFlowQueryTime(this, System.currentTimeMillis());
				requester = this.secondaryRequester;
				number = AppPrefs.getSecondFlowQueryNumber(this);
				code = AppPrefs.getSecondFlowQueryCode(this);
			}
			if (!TextUtils.isEmpty(number)) {
				int messageId = requester.sendQueryOnSim(number, code, simId) ? R.string.flow_query_sent : R.string.flow_query_failed;
				ToastUtil.showToast(getApplicationContext(), messageId);
			}
		}
	}

	/**
	 * Announces the stored virus count under the extra virusnum; onCreate calls it once when the
	 * service is created.
	 */
	private void broadcastVirusCount() {
        final Intent intent = new Intent("com.belvatro.safe.trojancenter.change");
        intent.putExtra("virusnum", AppPrefs.getVirusCount(this));
		this.sendBroadcast(intent);
	}

    private boolean alertFlag;

    private boolean noticeFlag;

    /**
     * Wraps handler; onBind hands out its binder, so bound clients send their messages straight to
     * the service handler.
     */
    final Messenger messenger;
    CallStateListener phoneListener;
    private ITelephony telephony;

	/**
	 * Marks the call area not ready and dismisses any shown view; showCallArea2 shows nothing
	 * again until setCallAreaReady sets the flag back.
	 */
	public void clearPendingCall() {
		this.callAreaReady = false;
		if (this.callAreaHelper != null) {
			this.callAreaHelper.dismiss();
		}
	}

	/**
	 * Traffic-query senders for the first and second SIM; the second exists only on dual-SIM
	 * devices, and onDestroy releases and nulls both.
	 */
	private DataPolicy primaryRequester;
	private DataPolicy secondaryRequester;

    private String lastMessageNumber;

    private long lastSmsTime;

    private SafeManagerService$OutCallReceiver outCallReceiver;

    /**
     * CallRecord entries appended by handleIncomingCall; attachCallInfo later attaches lookup
     * results to every entry with a matching number.
     */
    private ArrayList callRecords;

    private boolean callAreaReady;

    private CallAreaView callAreaHelper;

	/**
	 * Reset to 0 by handleIncomingCall; clearIfNotRinging clears the call area only at 0, and
	 * showCallArea2 passes whether it equals 1.
	 */
	int ringCount;

    CallLogObserver callLogObserver;

    private DataOnlineReceiver dataOnlineReceiver;

    /**
     * Day of month when onCreate ran, read and written through getLastDay and setLastDay.
     */
    private int lastDay;

    private boolean versionFlag;

	private KeyguardManager keyguardManager;

	private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Reused argument arrays for the reflective startForeground and stopForeground calls, sized to
     * their signatures.
     */
    private Object[] startForegroundArgs;

    private Object[] stopForegroundArgs;

    /**
     * Number and time of the last handled ring; handleIncomingCall uses them to drop repeats
     * within two seconds.
     */
    private String lastCallNumber;
    private long lastCallTime;

    private boolean locationQueryPending;

    private PackageReceiver packageReceiver;

    /**
     * Handles every start request. The package receiver is registered once per instance, at the
     * highest priority and with the package data scheme that package broadcasts need. A start
     * carrying startThreadMonitor=true while running only restarts the thread monitor and returns.
     * A restart action returns at once when the monitor is active, and otherwise clears sRunning
     * so the monitor thread can be started below.
     */
    @Override
    public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (this.packageReceiver == null) {
			final IntentFilter intentFilter = new IntentFilter();
			this.packageReceiver = new PackageReceiver(this);
			intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
			intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
			intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
			intentFilter.setPriority(Integer.MAX_VALUE);
			intentFilter.addDataScheme("package");
			registerReceiver(this.packageReceiver, intentFilter);
		}
		if (intent != null && intent.hasExtra("startThreadMonitor")
				&& sRunning && intent.getBooleanExtra("startThreadMonitor",
						false)) {
			this.startThreadMonitor();
			return;
		}
		if (intent != null) {
			try {
				final String action = intent
						.getStringExtra(ServiceExtras.EXTRA_ACTION);
				if (action != null
						&& action.equals(ServiceExtras.ACTION_RESTART)) {
					if (this.active) {
						return;
					}
					sRunning = false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// monitorThread starts at most once per instance: later starts that find sRunning false
		// still skip it, because monitorStarted stays true unless setMonitorStarted resets it.
		if (!sRunning) {
			if (!this.monitorStarted) {
				this.monitorStarted = true;
				this.monitorThread.start();
			}
		} else {
			ToastUtil.showToast(getApplicationContext(), R.string.service_running);
		}
		// Startup work runs on its own thread only while PushUtil reports state 0.
		if (PushUtil.sState == 0) {
			new Thread(new StartupTask(this)).start();
		}
		// Protected apps and app-lock state are reloaded on every start, and the thread monitor is
		// posted last so its next run sees the fresh state.
		this.refreshProtectedApps();
		this.refreshAppLock();
		this.startThreadMonitor();
	}

    /**
     * Static map from package to its last foreground time, batched by recordAppAccess and flushed
     * to usageStats at most once every ten minutes.
     */
    private static Map appLastAccess = new HashMap();

    private static long sLastCleanTime;

    /**
     * Only sets fields; system services are fetched later in onCreate, once the service has a
     * context. handler is assigned before messenger, which wraps it.
     */
    public SafeManagerService() {
        active = false;
        phoneListener = new CallStateListener(this);
        telephony = null;
        outCallReceiver = new SafeManagerService$OutCallReceiver(this);
        callRecords = new ArrayList();
        callAreaHelper = null;
        ringCount = 0;
        callLogObserver = null;
        versionFlag = false;
        startForegroundArgs = new Object[2];
        stopForegroundArgs = new Object[1];
        ringPlayer = null;
        hasUnreadSms = false;
        hasMissedCall = false;
        heartbeatDelay = 100;
        // 300000 ms is five minutes, the same delay updateRingPlayer uses for message 100.
        ringTimeout = 300000;
        handler = new ServiceHandler(this);
        interruptFlag = false;
        silentFlag = false;
        screenReceiver = null;
        cleanMonitorReceiver = null;
        connectivityReceiver = null;
        appLockTimes = null;
        lockIntervalEnabled = false;
        lockIntervalSeconds = 15;
        highFlowReceiver = null;
        appChangeWatcher = null;
        appWatchFlag = false;
        monitorFlag = false;
        alertFlag = false;
        noticeFlag = false;
        primaryRequester = null;
        secondaryRequester = null;
        messenger = new Messenger(handler);
        heartbeatReceiver = null;
        monitorThread = new Thread(new MonitorRunnable(this));
        monitorStarted = false;
        outCallFilterReceiver = new OutCallFilterReceiver(this);
        lastCallNumber = null;
        lastCallTime = 0L;
        callAreaReady = false;
        threadMonitorTask = new ThreadMonitorTask(this);
    }

	/**
	 * Sets a one-shot RTC_WAKEUP alarm an hour ahead that sends the heartbeat broadcast
	 * heartbeatReceiver listens for. cancelHeartbeat builds the same PendingIntent (request code
	 * 0, equal intent), so its cancel matches this alarm. AlarmManager.set replaces an earlier
	 * alarm for the same PendingIntent, so repeated calls keep a single pending heartbeat.
	 */
	private void scheduleHeartbeat() {
		long triggerTime = nextHeartbeatTime();
		PendingIntent broadcast = PendingIntent.getBroadcast(this, 0,
				new Intent("com.belvatro.safe.intent.heartbeat"), PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, triggerTime, broadcast);
		DebugLog.log("\u5fc3\u8df3\u9009\u5b9a\u65f6\u95f4\uff1a"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Long.valueOf(triggerTime)));
	}

	private void cancelHeartbeat() {
		final AlarmManager alarmManager = (AlarmManager) getSystemService(
				Context.ALARM_SERVICE);
		alarmManager
				.cancel(PendingIntent.getBroadcast(this, 0, new

				Intent("com.belvatro.safe.intent.heartbeat"), PendingIntent.FLAG_IMMUTABLE));
	}


	/**
	 * Adds one hour to the current time: called at 14:20:05, it returns the millis for 15:20:05.
	 */
	private long nextHeartbeatTime() {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		return calendar.getTimeInMillis();
	}

	/**
	 * Compares the current time with the last heartbeat time at hour granularity. At 10:01 against
	 * a stored 09:59 the strings differ, so it returns true; at 10:58 against 10:01 they match and
	 * it returns false. The same hour on a different day also counts as new.
	 */
	private boolean isNewHour() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
		return !format.format(new Date(System.currentTimeMillis()))
				.equals(format.format(new Date(AppPrefs.getLastHeartbeatTime(this))));
	}


	/**
	 * Foreground check driven through doCheckForegroundApp, and synchronized so overlapping calls
	 * cannot interleave updates to lastPackage, lastViewPackage, protectedApps and appLockTimes.
	 * Two last-seen packages are kept: lastViewPackage drives the change broadcast, and
	 * lastPackage gates everything after the early return, so each app switch is processed once.
	 */
	private synchronized void checkForegroundApp() {
		final String runningPackageName = ToastUtil.getTopPackage(this);
		if (!TextUtils.isEmpty(runningPackageName)) {
			final boolean isLauncher = ToastUtil.isLauncherPackage(this,
					runningPackageName);
			// On the home screen the notification-manage guide is offered until NotiUtil records
			// it as shown.
			if (isLauncher && !NotiUtil.isGuideShown(this)) {
				showNotifyGuide();
			}
			if (!runningPackageName.equals(this.lastViewPackage)) {
				this.lastViewPackage = runningPackageName;
				if (this.appChangeWatcher != null) {
					this.appChangeWatcher
							.onAppChanged(runningPackageName, isLauncher);
				}
				final Intent intent = new Intent("com.belvatro.safe.appview.change");
				intent.putExtra("pname", runningPackageName);
				intent.putExtra("desktop", isLauncher);
				this.sendBroadcast(intent);
			}
			if (runningPackageName.equals(this.lastPackage)) {
				return;
			}
			// Leaving this app's own package fires switchToBack when that notice is enabled in
			// preferences.
			if (!TextUtils.isEmpty(this.lastPackage)
					&& this.lastPackage.equals(this
							.getPackageName()) && AppPrefs.isSwitchToBackNotifyEnabled(this)) {
				this.sendBroadcast(new Intent("switchToBack"));
			}
			this.lastPackage = runningPackageName;
			this.recordAppAccess(runningPackageName);
			// checkCounter cycles from 0 to 9 and wraps back to 0 on the tenth switch.
			++this.checkCounter;
			if (this.checkCounter >= 10) {
				this.checkCounter = 0;
			}
			// When SMS takeover is on and the default SMS app comes to the front, this app's
			// conversation list opens over it and the remaining checks are skipped.
			if (DateFormatter.isSmsTakeoverEnabled(this) && runningPackageName
					.equals(AppPrefs.getString(this, "defaultSms",
							""))) {
				final Intent listIntent = new Intent(this,
						ConversationListActivity.class);
				listIntent.setAction("from_launcher");
				listIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					this.startActivity(listIntent);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return;
			}
			// The phone app is exempt from both the protection prompt and app lock, so calls are
			// never covered by either.
			if (!this.isSystemPhonePackage(runningPackageName)) {
				// The protection prompt shows at most once per day of month per package, because
				// only the stored time's day is compared with today's: a prompt last shown on the
				// 4th shows again on the 5th.
				if (AppPrefs.isAppProtectEnabled(this)
						&& protectedApps.containsKey(runningPackageName)
						&& new Date(((Long) protectedApps
								.get(runningPackageName)).longValue())
								.getDate() != new Date(
								System.currentTimeMillis()).getDate()) {
					protectedApps.put(runningPackageName,

					System.currentTimeMillis());
					final AppInfo appInfo = AppInfoManager
							.getAppInfoManager(this)
							.getAppInfo(runningPackageName);
					// Toggles the notifier: an existing one is dismissed and dropped, otherwise a
					// new one is made. Message 33 carrying the AppInfo reaches the handler one
					// second later.
					if (appInfo != null) {
						if (this.appInfoNotifier != null) {
							this.appInfoNotifier.dismiss();
							this.appInfoNotifier = null;
						} else {
							this.appInfoNotifier = new AppInfoNotifier(
									this.getBaseContext());
						}
						this.handler.sendMessageDelayed(

						Message.obtain(this.handler,
								33, appInfo),
								1000L);
					}
				}
				if (this.appLockEnabled) {
					DebugLog.log("mIsAppLock");
					if (this.appLockList
							.contains(runningPackageName)) {
						// The stored unlocked package is the app last let through the lock;
						// reopening that same app skips the check.
						final String unlockedPackage = AppPrefs
								.getUnlockedPackage(this);
						if (!unlockedPackage
								.equals(runningPackageName)) {
							// Switching to a different locked app stamps the time the previously
							// unlocked app was left, which starts its grace window.
							if (unlockedPackage.length() > 0) {
								this.appLockTimes.put(unlockedPackage,

								System
										.currentTimeMillis());
							}
							int flag;
							// The lock is skipped only inside the grace window. With a 30 s
							// interval and an app left at t=1000000 ms, now=1020000 gives an
							// expiry of 1030000, which is above now, and now is above 1000000, so
							// flag is 0; at now=1040000 the window has passed and flag is 1. The
							// now > unlockTime test also relocks when the clock has moved
							// backwards.
							if (this.lockIntervalEnabled
									&& this.appLockTimes
											.containsKey(runningPackageName)) {
								final long unlockTime = (Long) this.appLockTimes
										.get(runningPackageName);
								final long unlockExpiry = this.lockIntervalSeconds
										* 1000
										+ unlockTime;
								final long now = System
										.currentTimeMillis();
								if (unlockExpiry > now && now > unlockTime) {
									flag = 0;
								} else {
									flag = 1;
								}
							} else {
								flag = 1;
							}
							if (flag != 0) {
								DebugLog
										.log("mIsAppLock start");
								// AppLockService receives the package name under the extra
								// packagename.
								final Intent lockIntent = new Intent(
										this,
										AppLockService.class);
								lockIntent.putExtra(

								"packagename",
										runningPackageName);
								this
										.startService(lockIntent);
							}
						}
					} else {
						// A non-locked app in front ends the unlocked session: the previous app's
						// leave time is stamped and the stored unlocked package is cleared.
						final String unlockedPackage = AppPrefs
								.getUnlockedPackage(this);
						if (unlockedPackage.length() > 0) {
							this.appLockTimes.put(unlockedPackage,

							System.currentTimeMillis());
						}
						AppPrefs.setUnlockedPackage(this, "");
					}
				}
			}
		}
	}

	private boolean active;

	private boolean hasUnreadSms;

	private boolean hasMissedCall;

	private final int heartbeatDelay;

	private final int ringTimeout;

	public Handler handler;

	private boolean interruptFlag;

	private boolean silentFlag;

	private HighFlowReceiver highFlowReceiver;

	private boolean appWatchFlag;

	private boolean monitorFlag;

	/**
	 * Adds to a static list that allows duplicates; removeListener then removes one copy per call.
	 */
	public static void addListener(final StateListener listener) {
		if (SafeManagerService.sListeners == null) {
			SafeManagerService.sListeners = new ArrayList();
		}
		SafeManagerService.sListeners.add(listener);
	}

	public static void removeListener(final StateListener listener) {
		if (SafeManagerService.sListeners != null) {
			SafeManagerService.sListeners.remove(listener);
		}
	}

	/**
	 * Starts the full monitor: marks it active, registers the call listeners, then each receiver.
	 * Each receiver is created and registered only while its field is null, but the two SMS
	 * content observers are created and registered anew on every call. After registration it
	 * reloads the last SMS ids and the missed-call and unread-SMS flags, updates the alert
	 * reminder, reports a stat and schedules the hourly heartbeat.
	 */
	private void startMonitor() {
		this.active = true;
		this.registerCallListeners();
		if (this.highFlowReceiver == null) {
			this.highFlowReceiver = new HighFlowReceiver(this,
					null);
			this.highFlowReceiver.setOrderedHint(true);
			final IntentFilter intentFilter = new IntentFilter("com.belvatro.safe.service.change");
			intentFilter.addAction("com.belvatro.safe.highflow_refresh");
			this.registerReceiver(this.highFlowReceiver, intentFilter);
		}
		// register sms receiver.
		registerSmsReceiver(this);
		if (this.screenReceiver == null) {
			this.screenReceiver = new ScreenReceiver(this, null);
			final IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_ON");
			intentFilter.addAction("android.intent.action.SCREEN_OFF");
			intentFilter.addAction("keyguard");
			intentFilter.addAction("android.intent.action.USER_PRESENT");
			intentFilter.setPriority(1000);
			this.screenReceiver.setOrderedHint(true);
			this.registerReceiver(this.screenReceiver, intentFilter);
		}
		if (this.connectivityReceiver == null) {
			this.connectivityReceiver = new ConnectivityReceiver(this,
					null);
			final IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
			this.registerReceiver(this.connectivityReceiver, intentFilter);
		}
		// Clean monitoring starts whenever the preference is on, whether or not the receiver was
		// just registered; in the first branch the broadcast goes out after registration, so this
		// receiver can catch it.
		if (this.cleanMonitorReceiver == null) {
			this.cleanMonitorReceiver = new CleanMonitorReceiver(
					this, null);
			final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_agj_safe_clean_monitor");
			registerReceiver(this.cleanMonitorReceiver,

			intentFilter);
			if (AppPrefs.isCleanMonitorEnabled(this)) {
				Logger.debug("yangsen", "register startCleanMonitoring");
				this.startCleanMonitoring();
			}
			Logger.debug("yangsen", "register mCleanMonitorReceiver");
		} else if (AppPrefs.isCleanMonitorEnabled(this)) {
			Logger.debug("yangsen", "startCleanMonitoring");
			this.startCleanMonitoring();
		}
		this.smsChangeObserver = new SmsContentObserver(this,
				null);
		if (this.getContentResolver() != null) {
			this.getContentResolver().registerContentObserver(
					Uri.parse("content://sms"), true,
					this.smsChangeObserver);
		}
		this.smsObserver = new SmsObserver(this, null);
		if (this.getContentResolver() != null) {
			this.getContentResolver().registerContentObserver(
					Uri.parse("content://sms"), true,
					this.smsObserver);
		}
		if (this.heartbeatReceiver == null) {
			this.heartbeatReceiver = new HeartbeatReceiver(this,
					null);
			final IntentFilter intentFilter = new IntentFilter("com.belvatro.safe.intent.heartbeat");
			intentFilter.setPriority(1000);
			this.heartbeatReceiver.setOrderedHint(true);
			this.registerReceiver(this.heartbeatReceiver, intentFilter);
		}

		if(this.dataOnlineReceiver == null)
		{
			this.dataOnlineReceiver = new DataOnlineReceiver(this,null);
			final IntentFilter intentFilter = new IntentFilter("com.belvatro.safe.getDataOnline");
			this.registerReceiver(this.dataOnlineReceiver,intentFilter);
		}
		// The flags are loaded before updateRingPlayer, which reads them to decide whether to
		// schedule the alert reminder.
		loadLastIds();
		loadMissedCallFlag();
		loadUnreadSmsFlag();
		updateRingPlayer();
		new StatsReporter(this).report("hrs");
		this.scheduleHeartbeat();
	}

	/**
	 * Reverses startMonitor: marks it inactive, interrupts the monitor thread if it was started,
	 * restores the ring volume, and unregisters every receiver and observer. The static SMS
	 * receiver is nulled so registerSmsReceiver can register again. The thread monitor and
	 * heartbeat alarm stop as well. unregisterReceiver throws for a receiver that was never
	 * registered, and onDestroy wraps this call in a catch.
	 */
	private void stopMonitor() {
		this.active = false;
		if (this.monitorThread != null && this.monitorStarted) {
			this.monitorThread.interrupt();
		}
		unregisterCallListeners();
		unmuteRing();
		if (SafeManagerService.sSmsReceiver != null) {
			this.unregisterReceiver(SafeManagerService.sSmsReceiver);
            SafeManagerService.sSmsReceiver = null;
		}
		if (this.highFlowReceiver != null) {
			this.unregisterReceiver(this.highFlowReceiver);
		}
		if (this.screenReceiver != null) {
			this.unregisterReceiver(this.screenReceiver);
		}
		if (this.connectivityReceiver != null) {
			this.unregisterReceiver(this.connectivityReceiver);
		}
		if (this.heartbeatReceiver != null) {
			this.unregisterReceiver(this.heartbeatReceiver);
		}
		if (this.cleanMonitorReceiver != null) {
			this.unregisterReceiver(this.cleanMonitorReceiver);
		}
		if (this.dataOnlineReceiver != null) {
			this.unregisterReceiver(this.dataOnlineReceiver);
		}
		if (this.appChangeWatcher != null) {
			this.appChangeWatcher.release();
            this.appChangeWatcher = null;
		}
		Logger.info("cexo", "stopMonitor() stopThreadMonitor");
		this.stopThreadMonitor();
		if (this.getContentResolver() != null) {
			this.getContentResolver().unregisterContentObserver(
					this.smsChangeObserver);
		}
		if (this.getContentResolver() != null) {
			this.getContentResolver().unregisterContentObserver(
					this.smsObserver);
		}
		this.cancelHeartbeat();
	}

	/**
	 * Sends the broadcast through the application context; cleanMonitorReceiver, which
	 * startMonitor registers for this action, receives it.
	 */
	private void startCleanMonitoring() {
        final Intent intent = new Intent();
        intent.setAction("action_agj_safe_clean_monitor");
        SafeApplication.getInstance().sendBroadcast(intent);
    }

	/**
	 * Bound clients get the Messenger binder, so all bound traffic arrives as handler messages.
	 */
	@Override
	public IBinder onBind(final Intent intent) {
		return this.messenger.getBinder();
	}

	/**
	 * Sets up the state that onStart and startMonitor read: telephony and keyguard managers, VIP
	 * and app-lock stores, the lock and protect maps, usage stats and the traffic requesters.
	 * Message 40 is always posted, and 29 only when the startup-check preference is on. The
	 * unlocked package is cleared, so each new service instance starts with every locked app
	 * locked.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		DebugLog.log("SafeManagerService::onCreate");
		sRunning = false;
		AgjScanEngine.initLib();
		this.telephonyManager = (TelephonyManager) getSystemService("phone");
		this.lastDay = new Date(System.currentTimeMillis()).getDate();
		this.telephony = (ITelephony) ServiceBinderUtil.getService("phone", "com.android.internal.telephony.ITelephony$Stub");
		SimUtil.init(this);
		initAudioManager();
		detectNotificationTextColor();
		// If startForeground is not found, stopForeground is never looked up and both stay null,
		// so the compat methods fall back to direct calls.
		try {
			this.startForegroundMethod = getClass().getMethod("startForeground", sStartForegroundSig);
			this.stopForegroundMethod = getClass().getMethod("stopForeground", sStopForegroundSig);
		} catch (NoSuchMethodException e) {
			this.startForegroundMethod = null;
		}
		if (AppPrefs.needsInit(this)) {
			new InitThread(this).start();
		}
		this.handler.sendEmptyMessage(40);
		this.checkCounter = 0;
		AppPrefs.setUnlockedPackage(this, "");
		this.activityManager = (ActivityManager) getSystemService("activity");
		this.vipManager = VipManager.getInstance(this);
		this.appLockManager = new DownloadDao(this);
		this.appLockList = new ArrayList();
		this.protectedApps = new HashMap();
		this.appLockTimes = new HashMap();
		this.mHelper = new ServiceHelper(this);
		this.usageStats = UsageStats.getInstance(this);
		this.primaryRequester = new DataPolicy(this);
		this.primaryRequester.start();
		if (SimSupport.isDualSim(this)) {
			this.secondaryRequester = new DataPolicy(this);
			this.secondaryRequester.setSecondSim(true);
			this.secondaryRequester.start();
		}
		if (AppPrefs.isStartupCheckEnabled(this)) {
			this.handler.sendEmptyMessage(29);
		}
		broadcastVirusCount();
		this.keyguardManager = (KeyguardManager) getSystemService("keyguard");
		this.keyguardLock = this.keyguardManager.newKeyguardLock("keyguard");
		new StatsReporter(this).report("sms");
	}

	/**
	 * Tears down in order: the package receiver, the monitor (failures printed, not thrown),
	 * message 32 to the handler, both requesters, the ring player, the call area and the
	 * foreground notification. sRunning is cleared last.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.packageReceiver != null) {
			unregisterReceiver(this.packageReceiver);
			this.packageReceiver = null;
		}
		DebugLog.log("SafeManagerService::onDestroy");
		try {
			stopMonitor();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.handler.sendEmptyMessage(32);
		if (this.primaryRequester != null) {
			this.primaryRequester.release();
			this.primaryRequester = null;
		}
		if (this.secondaryRequester != null) {
			this.secondaryRequester.release();
			this.secondaryRequester = null;
		}
		try {
			if (this.ringPlayer != null) {
				this.ringPlayer.release();
				this.ringPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		clearPendingCall();
		stopForegroundCompat();
		AgjLocalFilter.getInstance().destroy();
		sRunning = false;
	}

    /**
     * Registers the phone-state receiver, the call-state listener on single SIM, the outgoing-call
     * receiver, and a call log observer that watches descendants of the calls URI.
     */
    private void registerCallListeners() {
		SimUtil.registerPhoneStateReceiver(this, this.outCallFilterReceiver);
		if (!SimSupport.isDualSim(this.getApplicationContext())
				&& this.telephonyManager != null) {
			try {
				// Only single-SIM devices use this listener; dual SIM relies on the phone-state
				// receiver registered above.
				this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.registerOutCallReceiver();
		this.callLogObserver = new CallLogObserver(this, null);
		if (this.getContentResolver() != null) {
			this.getContentResolver().registerContentObserver(
					CallLog.Calls.CONTENT_URI, true, this.callLogObserver);
		}
	}

    /**
     * Mirrors registerCallListeners. outCallReceiver is unregistered without a check, so this must
     * only follow a registerCallListeners call.
     */
    private void unregisterCallListeners() {
		SimUtil.unregisterPhoneStateReceiver(this, this.outCallFilterReceiver);
		if (this.telephonyManager != null) {
			try {
				// LISTEN_NONE removes the listener.
				this.telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.unregisterReceiver(this.outCallReceiver);
		if (this.getContentResolver() != null) {
			this.getContentResolver().unregisterContentObserver(
					this.callLogObserver);
		}
	}

    /**
     * Runs end-of-call work on a new thread, then restores the ring volume and clears the call
     * area. The pending call-end prompt flag is reset only when versionFlag is set.
     */
    private void onCallEnded() {
		new OnCallEndThread(this).start();
		this.unmuteRing();
		this.clearPendingCall();
		if (this.versionFlag && AppPrefs.isCallEndPromptPending(this)) {
			AppPrefs.setCallEndPromptPending(this, false);
		}
	}

    private void clearIfNotRinging() {
		if (this.ringCount == 0) {
			this.clearPendingCall();
		}
	}

    /**
     * Writes back the volume saved by muteRing only while a mute is outstanding, fetching the
     * audio manager if it is missing. If it cannot be obtained, volumeRestored stays false and a
     * later call retries.
     */
    private synchronized void unmuteRing() {
		if (!this.volumeRestored
				&& (this.audioManager != null || this.initAudioManager())) {
			this.audioManager.setStreamVolume(AudioManager.STREAM_RING, this.savedRingVolume, 0);
			this.volumeRestored = true;
		}
	}

    /**
     * Saves the current ring volume and sets it to 0; handleIncomingCall calls it for private mode
     * 3 and for call mode 1, and unmuteRing undoes it.
     */
    private synchronized void muteRing() {
		// volumeRestored guards the pair. A second muteRing while already muted would otherwise
		// save 0 as the volume to restore.
		if (this.volumeRestored
				&& (this.audioManager != null || this.initAudioManager())) {
			this.savedRingVolume = this.audioManager
					.getStreamVolume(AudioManager.STREAM_RING);
			this.audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
			this.volumeRestored = false;
		}
	}

    /**
     * Foreground-switch counter advanced in checkForegroundApp; it stays within 0 to 9.
     */
    int checkCounter;

    /**
     * packageName must not be null.
     */
    public boolean isSystemPhonePackage(final String packageName) {
		// Exempts com.android.phone and any package CodeActions identifies as a phone app.
		return packageName.equals("com.android.phone")
				|| CodeActions.isPhoneAppPackage(packageName);
	}

    /**
     * Places a call through the ITelephony binder, fetched afresh on each call. Below API 18 it
     * calls call(String); from API 18 on it uses the declared call(String, String), with this
     * package name first. Any exception, such as a missing method, yields false.
     */
    public boolean placeCall(final String number) {
		try {
			this.telephony = (ITelephony) ServiceBinderUtil.getService("phone", "com.android.internal.telephony.ITelephony$Stub");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ITelephony.class.getMethod("call", String.class).invoke(this.telephony, number);
                return true;
            }
			final Method declaredMethod = this.telephony.getClass().getDeclaredMethod("call", String.class, String.class);
			if (declaredMethod != null) {
				declaredMethod.setAccessible(true);
				declaredMethod.invoke(this.telephony, this.getPackageName(), number);
				return true;
			}
		} catch (Exception ex) {
		}
		return false;
	}

    /**
     * Sets hasUnreadSms when the inbox holds at least one row with read=0; the sort with limit 1
     * keeps the query to one row. On an exception the flag keeps its old value and the error is
     * reported.
     */
    private void loadUnreadSmsFlag() {
		try {
			if (this.getContentResolver() != null) {
                final Cursor cursor = this.getContentResolver().query(SmsInboxContract.CONTENT_URI, null, "read= 0", null, "_id desc limit 1");
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						this.hasUnreadSms = true;
					} else {
						this.hasUnreadSms = false;
					}
					cursor.close();
				} else {
					this.hasUnreadSms = false;
				}
			}
		} catch (Exception t) {
            ErrorLogger.report(t);
		}
	}

	/** Starts the service (from the application's start). */
	public static void start(Context context) {
		context.startService(new Intent(context, SafeManagerService.class));
	}

	/**
	 * Returns the static handler that checkMsg feeds with message 105.
	 */
	public static SafeManagerService$SmsCloudHandler getSmsCloudHandler() {
		return SafeManagerService.sSmsCloudHandler;
	}

	/**
	 * Returns whether an AudioManager is available, storing it in audioManager for the mute pair.
	 */
	private boolean initAudioManager() {
		try {
			this.audioManager = (AudioManager) this.getSystemService("audio");
		} catch (Exception ex) {
		}
		return this.audioManager != null;
	}

	/**
	 * Prefers the reflective startForeground found in onCreate and falls back to a direct call.
	 * Reflection errors are dropped silently; only the direct path prints its exception.
	 */
	private void startForegroundCompat(int id, Notification notification) {
		if (this.startForegroundMethod != null) {
			this.startForegroundArgs[0] = id;
			this.startForegroundArgs[1] = notification;
			try {
				this.startForegroundMethod.invoke(this, this.startForegroundArgs);
			} catch (InvocationTargetException | IllegalAccessException e) {
			}
		} else {
			try {
				startForeground(id, notification);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cancels the app's foreground notification through ActionDispatcher, then stops foreground
	 * with removal, by reflection when the method was found.
	 */
	private void stopForegroundCompat() {
		ActionDispatcher.cancelForegroundNotification(this);
		if (this.stopForegroundMethod != null) {
			this.stopForegroundArgs[0] = Boolean.TRUE;
			try {
				this.stopForegroundMethod.invoke(this, this.stopForegroundArgs);
			} catch (InvocationTargetException | IllegalAccessException e) {
			}
		} else {
			try {
				stopForeground(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    private SmsContentObserver smsChangeObserver;

    public int lastSmsId;

    public int lastCallId;

    public static String getCurrentLabel() {
		return SafeManagerService.sCurrentLabel;
	}

    VipManager vipManager;

    private UsageStats usageStats;

    /**
     * Records the package's foreground time in the static map. When more than 600000 ms (ten
     * minutes) have passed since the last flush, it writes each entry to usageStats as package,
     * time as text and "1", then empties the map. sLastCleanTime starts at 0, so the first call in
     * a process flushes at once, and only the latest time per package survives between flushes.
     */
    private void recordAppAccess(final String packageName) {
        final long currentTimeMillis = System.currentTimeMillis();
		SafeManagerService.appLastAccess.put(packageName, currentTimeMillis);
		if (currentTimeMillis - SafeManagerService.sLastCleanTime > 600000L) {
            for (final String current : (Set<String>) SafeManagerService.appLastAccess.keySet()) {
                final long accessTime = (Long) SafeManagerService.appLastAccess
						.get(current);
				this.usageStats.record(current, "" + accessTime,
						"1");
			}
            SafeManagerService.appLastAccess.clear();
            SafeManagerService.sLastCleanTime = currentTimeMillis;
		}
	}

	/**
	 * Returns the number with the IP dial prefix added, or null when no prefix applies.
	 */
	private String resolveSmsSender(final String phoneNumber) {
		// Applies only to numbers longer than eight characters while IP dial is on, with a valid
		// prefix that is not already present and no matching contact; after stripPrefix the number
		// must start with 0 or 1. Excluded numbers and excluded areas return null. With prefix
		// 12345, add-zero on, and stripPrefix leaving 13800001111 unchanged, the result is
		// 12345013800001111; with add-zero off it is 1234513800001111. An eight-character number
		// such as 12345678 returns null.
		String result = null;
		if (phoneNumber.length() > 8 && AppPrefs.isIpDialEnabled(this)) {
			String prefix = AppPrefs.getIpDialPrefix(this);
			// A prefix starting with the custom-prefix label loses its first four characters
			// before use.
			if (prefix.startsWith(this.getResources().getString(R.string.ip_prefix_custom))) {
				prefix = prefix.substring(4);
			}
			if (prefix != null && prefix.length() > 0
					&& NumberValidator.isValid(prefix)
					&& !phoneNumber.startsWith(prefix)
					&& ContactNameResolver.getInstance(this)
							.findContactName(phoneNumber) == null) {
				final StringBuffer sb = new StringBuffer(phoneNumber);
				ContactNameResolver.getInstance(this)
						.stripPrefix(sb);
				if ((sb.toString().startsWith("0") || sb.toString()
						.startsWith("1"))) {
                    final String excluded = AppPrefs.getIpDialExcludedNumbers(this);
					if (excluded != null && excluded.length() > 0) {
                        final String[] split = excluded.split(",");
						// Exclusion compares the original number, not the stripped one, with each
						// comma-separated entry.
						for (String number : split) {
							if (number.equals(phoneNumber)) {
								return result;
							}
						}
					}
					final String location = ContactNameResolver.getInstance(this).getLocation(phoneNumber);
					if (location != null) {
                        final String areas = AppPrefs.getIpDialExcludedAreas(this);
						if (areas != null && areas.length() > 0) {
							// An area entry starting with 0 is treated as a code: if it is longer
							// than two characters, its name is looked up without the 0, and a null
							// name or a name found in the number's location excludes the number.
							// Other entries exclude when they appear literally in the location,
							// and codes of two characters or fewer are ignored.
							for (String area : areas.split(",")) {
								if (area.startsWith("0")) {
									if (area.length() > 2) {
                                        final String areaName = ContactNameResolver
												.getInstance(this)
												.getAreaName(
														area.substring(1));
										if (areaName == null || location.indexOf(areaName) >= 0) {
											return result;
										}
									}
								} else if (location.indexOf(area) >= 0) {
									return result;
								}
							}
						}
					}
					if (sb.toString().startsWith("1")
							&& AppPrefs.isIpDialAddZero(this)) {
						sb.insert(0, "0");
					}
					sb.insert(0, prefix);
					result = sb.toString();
				}
			}
		}
		return result;
	}

	/**
	 * Column order for call log queries: index 0 is _id, 1 number, 2 date, 3 duration, 4 type, 5
	 * new, 6 cached name.
	 */
	public static final String[] CALL_LOG_PROJECTION = { 
		"_id", 
		CallLog.Calls.NUMBER, 
		CallLog.Calls.DATE, 
		CallLog.Calls.DURATION, 
		CallLog.Calls.TYPE, 
		CallLog.Calls.NEW, 
		CallLog.Calls.CACHED_NAME
	}; 

	private ServiceHelper mHelper;

	/**
	 * Posts the notification-manage guide only when notification management is supported and the
	 * preference says it was not yet shown. Request code and notification id are both 9000, and
	 * FLAG_ONE_SHOT lets the tap fire once. The guide is marked shown through NotiUtil even if
	 * posting failed, which stops checkForegroundApp from calling here again.
	 */
	private void showNotifyGuide(){
		if(AppState.isNotiManageSupported() && !AppPrefs.isNotiGuideShown(this)){
			Intent intent = new Intent(this, NotiGuideActivity.class);
        	intent.putExtra("isNotiAlert", true);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 9000,intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			NotificationManager notificationManager;
			try {
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			} catch (Exception e) {
				e.printStackTrace();
				notificationManager = null;
			}
			Notification notification = new Notification();
			notification.tickerText = "独家首推免ROOT通知管理！";
			notification.when = System.currentTimeMillis();
			notification.contentIntent = pendingIntent;
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.icon = R.drawable.notify_small_icon;
			notification.contentView = new RemoteViews(getPackageName(), R.layout.noti_guide_notification);
			ActionDispatcher.applyTextColor(this, notification, R.id.noti_guide_title);
			notification.contentView.setTextViewText(R.id.noti_guide_title, "通知管理");
			notification.contentView.setTextViewText(R.id.noti_guide_text, "独家首推，一键消除通知栏骚扰！");
			notification.contentView.setImageViewResource(R.id.noti_guide_icon, R.drawable.noti_manage_icon);
			notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_NO_CLEAR | Notification.FLAG_AUTO_CANCEL;
			if(notificationManager != null){
				try {
					notificationManager.notify(9000, notification);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			NotiUtil.markGuideShown(this);
		}
	}

	/**
	 * Gets the busy reply text from FilterRules and texts it to the number; handleIncomingCall
	 * uses it for call mode 2.
	 */
	public void sendAutoReply(final Context context, final String number) {
		if (number != null) {
            final String busySmsText = FilterRules
					.getBusySmsText(context);
            final SmsManager smsManager = SmsManager
					.getDefault();
            ArrayList<String> parts;
            try {
                parts = smsManager.divideMessage(busySmsText);
            } catch (RuntimeException e) {
                // Without the phone's SMS service the text cannot be split: it goes as one part.
                parts = new ArrayList<String>();
                parts.add(busySmsText);
            }
			// Each part is sent as a separate text. All parts share one sent-status PendingIntent,
			// since request code and intent are the same. A null number sends nothing.
			for (int i = 0; i < parts.size(); ++i) {
                final PendingIntent broadcast = PendingIntent
						.getBroadcast(

						context, 0, new Intent(
								context,
								SmsResultNotifier.class),
								PendingIntent.FLAG_IMMUTABLE);
				smsManager.sendTextMessage(number, null,
						parts.get(i), broadcast, null);
			}
		}
	}

	@Override
	public void setVersionFlag(final boolean versionFlag) {
		this.versionFlag = versionFlag;
	}

	/**
	 * Runs logcat -c in a child process to clear the log buffer; failures are ignored.
	 */
	public void clearLogcat() {
		try {
			Runtime.getRuntime().exec("logcat -c");
		} catch (Exception ex) {
		}
	}

	/**
	 * Stores the highest _id from the SMS message table as lastSmsId, using 0 when the table is
	 * empty or the query fails. The second query stores the newest inbox _id into lastCallId by
	 * the same rules. Synchronized so two loads cannot interleave their writes.
	 */
	public synchronized void loadLastIds() {
        Cursor cursor = null;
		if (this.getContentResolver() != null) {
			try {
			    cursor = this.getContentResolver().query(SmsMessageContract.CONTENT_URI, null, null, null, "_id desc limit 1");
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						this.lastSmsId = cursor.getInt(cursor
								.getColumnIndex("_id"));
					} else {
						this.lastSmsId = 0;
					}
					cursor.close();
					cursor = null;
				}
			} catch (Exception t) {
				this.lastSmsId = 0;
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				t.printStackTrace();
			}
			try {
                cursor = this.getContentResolver().query(SmsInboxContract.CONTENT_URI, null, null, null, "_id desc limit 1");
                if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						this.lastCallId = cursor.getInt(cursor
								.getColumnIndex("_id"));
					} else {
						this.lastCallId = 0;
					}
					cursor.close();
				}
			} catch (Exception t) {
				this.lastCallId = 0;
				Logger.debug("hejw", "error exception");
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				t.printStackTrace();
			}
		}
	}

	/**
	 * Shows the call area now and again after four seconds through CallAreaDelayedTask. new
	 * Handler() binds to the calling thread's Looper, so this must run on a thread that has one.
	 */
	private void showCallAreaDelayed(final HashMap info) {
		this.showCallArea2(info);
		new Handler().postDelayed(new CallAreaDelayedTask(this, info), 4000L);
	}

	/**
	 * Posts message 101 with the five info fields now and a second copy after four seconds; both
	 * copies share one Bundle.
	 */
	private void sendCallAreaMessage(final HashMap info) {
		final Message message = new Message();
		message.what = 101;
		final Bundle data = new Bundle();
		data.putString("label", (String) info.get("label"));
		data.putString("count", (String) info.get("count"));
		data.putString("number", (String) info.get("number"));
		data.putString("name", (String) info.get("name"));
		data.putString("channel", (String) info.get("channel"));
		message.setData(data);
		this.handler.sendMessage(message);
		final Message delayedMessage = new Message();
		delayedMessage.what = 101;
		delayedMessage.setData(data);
		this.handler.sendMessageDelayed(delayedMessage, 4000L);
	}

	/**
	 * Looks up location and channel info for the incoming number and shows the call area.
	 */
	private void queryCallArea(String number, HashMap map) {
		// Without a cached location, a known channel is shown at once and refreshed in the
		// background when the channel is empty or due for an update. With network type -1 the
		// local label is used and the number is queued for a later location lookup. Otherwise two
		// threads fetch the area and the location. A cached location shows the area directly.
		if (TextUtils.isEmpty(CodeActions.getCachedLocation(this, number))) {
			ArrayList list = ContactNameResolver.getInstance(this).findChannel(number);
			if (list.size() > 0) {
				// findChannel results are read as channel at index 0 and name at index 1, so a
				// non-empty list must hold at least two entries.
				String channel = (String) list.get(0);
				String name = (String) list.get(1);
				map.put("channel", channel);
				map.put("name", name);
				showCallAreaDelayed(map);
				if (TextUtils.isEmpty(channel) || AppPrefs.needsChannelUpdate(this, channel)) {
					new Thread(new ChannelSearchThread(this, number, list)).start();
				}
			} else if (PhoneUtil.getNetworkType(this) == -1) {
				String label = lookupLabel(number);
				if (!TextUtils.isEmpty(label)) {
					map.put("label", label);
				}
				showCallAreaDelayed(map);
				AppPrefs.addPendingLocationNumber(this, number);
			} else {
				this.locationQueryPending = true;
				new CallAreaThread(this, number, map).start();
				new CallLocationThread(this, number).start();
			}
		} else {
			showCallAreaDelayed(map);
		}
	}

	/**
	 * Handles one ring. Repeats of the same number within 2000 ms are dropped: a ring at t=1000
	 * followed by one at t=2500 is ignored, but one at t=3100 is not; a null number always passes.
	 * Private contacts are handled first by mode: 2 ends the call, 3 mutes, 4 ends and sends the
	 * private reply. Only non-private numbers are checked against the block list.
	 */
	private void handleIncomingCall(String number, boolean logBlocked, int simId) {
		CallRecord record = new CallRecord(this);
		record.number = number;
		record.state = 0;
		record.simId = simId;
		record.time = System.currentTimeMillis();
		// the same number ringing again within 2 seconds is ignored
		if (number == null || !number.equals(this.lastCallNumber) || record.time - this.lastCallTime >= 2000L) {
			this.lastCallNumber = number;
			this.lastCallTime = record.time;
			DebugLog.log(record.toString());
			int privateMode = CodeActions.getPrivateContactMode(this, number, false);
			try {
				if (privateMode > 0) {
					if (privateMode == 2) {
						SimUtil.endCall(simId, this);
						record.blocked = true;
					} else if (privateMode == 3) {
						muteRing();
					} else if (privateMode == 4) {
						SimUtil.endCall(simId, this);
						record.blocked = true;
						String reply = CodeActions.getPrivateReplyText(this, number);
						if (reply != null && reply.length() > 0) {
							NumberNormalizer.sendReply(number, reply);
						}
					}
					// Private numbers are marked handled, so they are never written to the
					// blocked-call log below.
					record.privateHandled = true;
				} else {
					int reason = CodeActions.getBlockReason(this, number);
					if (reason > 0) {
						clearPendingCall();
						AppPrefs.setLastBlockedNumber(this, number);
						// Call-block modes (the call mode of the filter settings): 1 mutes only
						// and is not recorded as blocked, 2 ends the call and sends the busy
						// auto-reply, and any other value just ends the call.
						int mode = AppPrefs.getCallMode(this);
						if (mode == 1) {
							muteRing();
						} else if (mode == 2) {
							SimUtil.endCall(simId, this);
							sendAutoReply((Context) this, number);
						} else {
							SimUtil.endCall(simId, this);
						}
						if (mode != 1) {
							record.blocked = true;
							record.reason = reason;
						}
						// Message 110 reaches the handler five seconds after a block.
						this.handler.sendEmptyMessageDelayed(110, 5000L);
					}
				}
			} catch (Exception e) {
				ErrorLogger.report(e);
				e.printStackTrace();
			}
			// The call area is queried only for a non-blank number that was not blocked, so a
			// muted private call still gets it.
			this.ringCount = 0;
			if (number != null && number.trim().length() > 0 && !record.blocked) {
				DebugLog.log("phoneRing showCallArea()");
				HashMap info = new HashMap();
				info.put("count", "");
				info.put("label", "");
				info.put("number", number);
				info.put("name", "");
				queryCallArea(number, info);
			}
			String logNumber;
			// Blank or null numbers are stored and logged as -1.
			if (number != null && number.trim().length() > 0) {
				logNumber = number;
			} else {
				record.number = "-1";
				logNumber = "-1";
			}
			// Block-list hits are logged, broadcast and notified only when the caller asked for
			// logging and the number's log is not suppressed.
			if (record.blocked && !record.privateHandled && logBlocked && !CodeActions.isCallLogSuppressed(this, logNumber)) {
				CodeActions.logBlockedCall(this, logNumber, record.time, -1, simId, record.reason);
				sendBroadcast(new Intent("com.belvatro.safe.call.intercept"));
				ActionDispatcher.notifyBlockedCall(this);
			}
			// Every processed ring, blocked or not, is kept in callRecords for attachCallInfo.
			this.callRecords.add(record);
		}
	}

	/**
	 * Handles an incoming SMS; returns true when the message was consumed here.
	 */
	public static synchronized boolean checkMsg(Context context, String number, String body, int simId) {
		// Synchronized on the class, so concurrent SMS checks run one at a time; number and body
		// must be non-null. Messages from numbers starting with 100 are first offered to a waiting
		// traffic query: on dual SIM only the waiting SIM consumes it (0 for the first query, 1
		// for the second), and on single SIM any waiting query takes it.
		boolean handled = false;
		boolean fromOperator = number.startsWith("100");
		if (SimSupport.isDualSim(context)) {
			if (fromOperator) {
				Logger.debug("cexo", "checkMsg simId=" + simId);
				if (DataPolicy.sWaitingReply && simId == 0) {
					DataPolicy.handleReply(context, number, body);
					return true;
				}
				if (DataPolicy.sWaitingSecondReply && simId == 1) {
					DataPolicy.handleSecondReply(context, number, body, 100);
					return true;
				}
			}
		} else if (DataPolicy.sWaitingReply && fromOperator) {
			DataPolicy.handleReply(context, number, body);
			return true;
		}
		// Verification codes: a body starting with the prefix and holding at least four more
		// characters broadcasts the next four characters. For a six-character prefix and a
		// twelve-character body, characters 6 through 9 are sent.
		String registerPrefix = context.getString(R.string.captcha_register_prefix);
		if (body.startsWith(registerPrefix) && body.length() >= registerPrefix.length() + 4) {
			Intent intent = new Intent("com.belvatro.safe.captcha.register");
			intent.putExtra("number", body.substring(registerPrefix.length(), registerPrefix.length() + 4));
			context.sendBroadcast(intent);
			handled = true;
		} else {
			String passwordPrefix = context.getString(R.string.captcha_password_prefix);
			if (body.startsWith(passwordPrefix) && body.length() >= passwordPrefix.length() + 4) {
				Intent intent = new Intent("com.belvatro.safe.captcha.repassword");
				intent.putExtra("number", body.substring(passwordPrefix.length(), passwordPrefix.length() + 4));
				context.sendBroadcast(intent);
				handled = true;
			} else if (CodeActions.handleCommandSms(context, body, number) > 0) {
				handled = true;
			} else if (body.contains("http://") && AppPrefs.isUrlSmsFilterEnabled(context) && PushUtil.isMaliciousUrl(body, number)) {
				CodeActions.logBlockedSms(context, number, context.getResources().getString(R.string.malicious_url_prefix) + body,
						System.currentTimeMillis(), simId, 21);
				context.sendBroadcast(new Intent("com.belvatro.safe.msg.intercept"));
				ActionDispatcher.notifyBlockedSms(context);
				handled = true;
			} else {
				int privateMode = CodeActions.getPrivateContactMode(context, number, true);
				int reason = CodeActions.getSmsBlockReason(context, number, body);
				// Reason 19 from a non-private sender goes to the cloud handler as message 105
				// with number, message and simId, and is not marked handled here.
				if (privateMode <= 0 && reason == 19) {
					Message message = new Message();
					message.what = 105;
					Bundle bundle = new Bundle();
					bundle.putString("number", number);
					bundle.putString("message", body);
					bundle.putInt("simId", simId);
					message.setData(bundle);
					sSmsCloudHandler.sendMessage(message);
				} else if (privateMode <= 0 && reason > 0) {
					AppPrefs.setLastBlockedNumber(context, number);
					if (!CodeActions.isSmsLogSuppressed(context, number)) {
						CodeActions.logBlockedSms(context, number, body, System.currentTimeMillis(), simId, reason);
						context.sendBroadcast(new Intent("com.belvatro.safe.msg.intercept"));
						ActionDispatcher.notifyBlockedSms(context);
					}
					ConfigChecker configChecker = new ConfigChecker();
					if (configChecker.needsUpdate(context)) {
						new Thread(new ConfigCheckWorker(configChecker, context)).start();
					}
					if (AppPrefs.shouldShowBlockTip(context) && !AppPrefs.isBlockTipDisabled(context)) {
						AppPrefs.setShowBlockTip(context, false);
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(context, CommonConfirm.class);
						intent.putExtra("type", 4);
						ToastUtil.startActivitySafely(context, intent);
					}
					handled = true;
				} else if (privateMode > 0) {
					ContentValues values = new ContentValues();
					values.put("phone_number", number);
					values.put("date", Long.valueOf(System.currentTimeMillis()));
					values.put("body", body);
					values.put("read", Integer.valueOf(0));
					values.put("direction", Integer.valueOf(1));
					Uri uri = context.getContentResolver().insert(SmsContract.CONTENT_URI, values);
					if (uri == null) {
						uri = context.getContentResolver().insert(SmsContract.CONTENT_URI, values);
					}
					if (uri != null) {
						AppPrefs.setHasNewVipMessage(context, Boolean.valueOf(true));
						ActionDispatcher.notifyPrivateMessage(context, AppPrefs.getVipNotifyText(context), true);
						context.sendBroadcast(new Intent("com.belvatro.safe.vip.newmsg"));
						handled = true;
					}
				}
				if (body.contains("http://")) {
					ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
					NetworkInfo activeNetworkInfo;
					if (connectivityManager != null) {
						try {
							activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
						} catch (Exception e) {
							e.printStackTrace();
							activeNetworkInfo = null;
						}
					} else {
						activeNetworkInfo = null;
					}
					if (activeNetworkInfo != null) {
						if (AppPrefs.isAutoUrlCheckEnabled(context)) {
							PushUtil.checkUrls(context, number, body);
						} else if (AppPrefs.shouldPromptUrlCheck(context)) {
							AppPrefs.markUrlCheckPrompted(context);
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setClass(context, DialogView.class);
							intent.putExtra("phone", number);
							intent.putExtra("body", body);
							intent.putExtra("type", 3);
							context.startActivity(intent);
						}
					}
				}
			}
		}
		return handled;
	}

	/**
	 * Runs the message check on a new CheckMsgThread.
	 */
	public static void startCheckMsgThread(final String number, final String message,
			final int simId) {
		new CheckMsgThread(number, message, simId).start();
	}

	/**
	 * Copies the info map to every record whose number equals the info number; records stored as
	 * -1 match only an info number of -1.
	 */
	private void attachCallInfo(HashMap info) {
		for (CallRecord record : (ArrayList<CallRecord>) this.callRecords) {
			if (record.number.equals(info.get("number"))) {
				record.info = info;
			}
		}
	}

	/**
	 * Two-step lookup: column 4 of the first row matching the number is an id into the label
	 * table, whose column 1 holds the label. Returns null on no match, no resolver or any
	 * exception.
	 */
	private String lookupLabel(String number) {
		String label = null;
		try {
			if (getContentResolver() == null) {
				return label;
			}
			Cursor cursor = getContentResolver().query(PhoneLookupContract.CONTENT_URI, QueryProjections.MARKED_NUMBER_PROJECTION,
					"number=?", new String[]{number}, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int labelId = cursor.getInt(4);
					Cursor labelCursor = getContentResolver().query(ContactDataContract.CONTENT_URI,
							QueryProjections.LABEL_PROJECTION, "_id=" + labelId, null, null);
					if (labelCursor != null) {
						if (labelCursor.moveToFirst()) {
							label = labelCursor.getString(1);
						}
						labelCursor.close();
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return label;
	}

	/**
	 * True when at least one marked row exists for the number; errors and a missing resolver yield
	 * false.
	 */
	private boolean hasLabel(String number) {
		boolean found = false;
		try {
			if (getContentResolver() != null) {
				Cursor cursor = getContentResolver().query(PhoneLookupContract.CONTENT_URI, QueryProjections.MARKED_NUMBER_PROJECTION,
						"number=?", new String[]{number}, null);
				if (cursor != null) {
					found = cursor.moveToFirst();
					cursor.close();
				} else {
					found = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

	/**
	 * Builds a default notification, inflates its layout into a throwaway LinearLayout and saves
	 * the first text color found. Any failure, such as setLatestEventInfo being absent on newer
	 * platforms, is only logged.
	 */
	private void detectNotificationTextColor() {
		try {
			Notification notification = new Notification();
			notification.setLatestEventInfo(getApplicationContext(), "textColor", "textColor", null);
			LinearLayout layout = new LinearLayout(getApplicationContext());
			findTextColor((ViewGroup) notification.contentView.apply(getApplicationContext(), layout));
			layout.removeAllViews();
		} catch (Exception e) {
			Logger.debug("hejw", "get color exception:" + e.getMessage());
		}
	}

	/**
	 * Saves the color of the first TextView found in the notification layout.
	 */
	private boolean findTextColor(ViewGroup group) {
		// Depth-first: the first TextView in child order wins, including ones nested in child
		// groups, and its default color is stored as a decimal string under textColor.
		boolean found = false;
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (group.getChildAt(i) instanceof TextView) {
				int defaultColor = ((TextView) group.getChildAt(i)).getTextColors().getDefaultColor();
				AppPrefs.putString(getApplicationContext(), "textColor", "" + defaultColor);
				found = true;
				break;
			}
			if (group.getChildAt(i) instanceof ViewGroup) {
				found = findTextColor((ViewGroup) group.getChildAt(i));
				if (found) {
					break;
				}
			}
		}
		return found;
	}

    TelephonyManager telephonyManager;

    /** 1 while an outgoing call is placed. */
    int callType;

	private HeartbeatReceiver heartbeatReceiver;

	/**
	 * Pausing only removes the pending thread monitor task; resumeAppLock posts it again.
	 */
	public void pauseAppLock() {
		Logger.info("cexo", "PauseAppLock");
		this.stopThreadMonitor();
	}

	public void resumeAppLock() {
		this.startThreadMonitor();
	}

	/**
	 * Replaces any shown call area with a new view, but only when callAreaReady is set and the
	 * call area preference is on. Errors from show are swallowed.
	 */
	public void showCallArea2(final HashMap info) {
		if (this.callAreaReady && AppPrefs.isCallAreaEnabled(this)) {
			if (this.callAreaHelper != null) {
				this.callAreaHelper.dismiss();
			}
			this.callAreaHelper = new CallAreaView(this);
			try {
				this.callAreaHelper.show(info, this.ringCount == 1);
			} catch (Exception ex) {
			}
		}
	}

    /**
     * Sets hasMissedCall when any call log row is of the missed type and still marked new.
     */
    private void loadMissedCallFlag() {
		try {
			if (this.getContentResolver() != null) {
                final Cursor cursor = this.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "type=" + CallLog.Calls.MISSED_TYPE + " and new=1", null,
                        "_id desc limit 1");
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						this.hasMissedCall = true;
					} else {
						this.hasMissedCall = false;
					}
					cursor.close();
				} else {
					this.hasMissedCall = false;
				}
			}
		} catch (Exception t) {
            ErrorLogger.report(t);
		}
	}

    /**
     * Registered for an ordered broadcast at maximum priority, so the receiver sees outgoing calls
     * before lower-priority receivers.
     */
    private void registerOutCallReceiver() {
		final IntentFilter intentFilter = new IntentFilter(
				"android.intent.action.NEW_OUTGOING_CALL");
		intentFilter.setPriority(Integer.MAX_VALUE);
		this.outCallReceiver.setOrderedHint(true);
		this.registerReceiver(this.outCallReceiver, intentFilter);
	}

	/**
	 * Stores the label and returns it, so callers can assign and use it in one expression.
	 */
	public static String setCurrentLabel(final String label) {
		SafeManagerService.sCurrentLabel = label;
		return label;
	}

	/**
	 * Vibrates once for 600 ms.
	 */
	private void vibrate() {
		((Vibrator) getSystemService("vibrator")).vibrate(600L);
	}

	/**
	 * Releasing the earlier player first keeps at most one player alive; prepare runs
	 * synchronously on the calling thread before start.
	 */
	private void playAlertRing() {
		try {
			if (this.ringPlayer != null) {
				this.ringPlayer.release();
				this.ringPlayer = null;
			}
			// Plays only when the ring volume is non-zero. The default notification sound is used
			// when no custom ring is set.
			if (((AudioManager) this.getSystemService("audio")).getStreamVolume(AudioManager.STREAM_RING) != 0) {
				this.ringPlayer = new MediaPlayer();
				this.ringPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                final String ringUri = AppPrefs.getAlertRingUri(this);
				if (ringUri == null) {
					this.ringPlayer
							.setDataSource(
									this,
                                            RingtoneManager
										.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				} else {
					this.ringPlayer
							.setDataSource(this,
									Uri.parse(ringUri));
				}
				this.ringPlayer.prepare();
				this.ringPlayer.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Locks on DownloadDao.class so refills never overlap with other code holding that lock. The
	 * map is cleared first, so with protection off it stays empty.
	 */
	public void refreshProtectedApps() {
		synchronized (DownloadDao.class) {
			try {
				protectedApps.clear();
				if (AppPrefs.isAppProtectEnabled(this)) {
					AgjScanEngine.getProtectApps(protectedApps);
				}
			} catch (Throwable t) {
                ErrorLogger.report(t);
			}
		}
	}

	/**
	 * Forwards the message to a new RelayMsgThread.
	 */
	public static void startRelayThread(final String number, final String message,
			final int simId) {
		new RelayMsgThread(number, message, simId).start();
	}

	/**
	 * Schedules message 100 five minutes out when an enabled alert has something pending, without
	 * stacking duplicates; otherwise it cancels the message and stops and releases the ring
	 * player.
	 */
	private void updateRingPlayer() {
		try {
            final boolean unreadSmsAlert = AppPrefs.isUnreadSmsAlertEnabled(this);
            final boolean missedCallAlert = AppPrefs.isMissedCallAlertEnabled(this);
			if ((unreadSmsAlert && this.hasUnreadSms) || (missedCallAlert && this.hasMissedCall)) {
				if (!this.handler.hasMessages(100)) {
					this.handler.sendEmptyMessageDelayed(100, 300000L);
				}
			} else {
				if (this.handler.hasMessages(100)) {
					this.handler.removeMessages(100);
				}
				if (this.ringPlayer != null) {
					if (this.ringPlayer.isPlaying()) {
						this.ringPlayer.stop();
					}
					this.ringPlayer.release();
					this.ringPlayer = null;
				}
			}
		} catch (Exception t) {
            ErrorLogger.report(t);
		}
	}

	/**
	 * With night mode on, returns false between 22:30 and 7:30.
	 */
	private boolean isInActiveHours() {
		// 450 minutes is 7:30 and 1350 is 22:30, and both ends count as quiet. At 23:00 the value
		// is 1380, so it returns false; at 12:00 it is 720 and it returns true.
		if (AppPrefs.isNightQuietEnabled(this)) {
			final Date now = new Date(System.currentTimeMillis());
			if ((now.getHours() * 60 + now.getMinutes()) <= 450
					|| (now.getHours() * 60 + now.getMinutes()) >= 1350) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Static, so it works with any context. It registers the single SMS receiver once, as an
	 * ordered receiver at maximum priority, for the standard SMS_RECEIVED action plus several
	 * alternative action names.
	 */
	public static void registerSmsReceiver(final Context context) {
		if (SafeManagerService.sSmsReceiver == null) {
            SafeManagerService.sSmsReceiver = new SafeManagerService$MySmsReceiver();
            final IntentFilter intentFilter = new IntentFilter(
					"android.provider.Telephony.SMS_RECEIVED");
			intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED_2");
			intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED2");
			intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED_EXT");
			intentFilter
					.addAction("android.provider.Telephony.GSM_SMS_RECEIVED");
			intentFilter.addCategory("android.intent.category.DEFAULT");
			intentFilter.setPriority(Integer.MAX_VALUE);
            SafeManagerService.sSmsReceiver.setOrderedHint(true);
			context.registerReceiver(SafeManagerService.sSmsReceiver,
					intentFilter);
		}
	}

	/**
	 * The static methods from here on let other classes reach private fields and methods by taking
	 * the service as an argument; each setter returns the value it stored.
	 */
	public static boolean isAppWatchFlag(SafeManagerService service) {
		return service.appWatchFlag;
	}

	public static boolean isMonitorFlag(SafeManagerService service) {
		return service.monitorFlag;
	}

	public static void doSendPrimaryRequest(SafeManagerService service) {
		service.sendPrimaryRequest();
	}

	public static boolean isInterruptFlag(SafeManagerService service) {
		return service.interruptFlag;
	}

	public static ServiceHelper getHelper(SafeManagerService service) {
		return service.mHelper;
	}

	public static boolean isSilentFlag(SafeManagerService service) {
		return service.silentFlag;
	}

	public static KeyguardManager getKeyguardManager(SafeManagerService service) {
		return service.keyguardManager;
	}

	public static KeyguardManager.KeyguardLock getKeyguardLock(SafeManagerService service) {
		return service.keyguardLock;
	}

	public static int getLastDay(SafeManagerService service) {
		return service.lastDay;
	}

	public static void doCheckForegroundApp(SafeManagerService service) {
		service.checkForegroundApp();
	}

	public static Runnable getThreadMonitorTask(SafeManagerService service) {
		return service.threadMonitorTask;
	}

	public static void doCancelHeartbeat(SafeManagerService service) {
		service.cancelHeartbeat();
	}

	public static boolean doIsNewHour(SafeManagerService service) {
		return service.isNewHour();
	}

	public static void doScheduleHeartbeat(SafeManagerService service) {
		service.scheduleHeartbeat();
	}

	public static long setLastSmsTime(SafeManagerService service, long lastSmsTime) {
		service.lastSmsTime = lastSmsTime;
		return lastSmsTime;
	}

	public static ScreenMonitor setScreenMonitor(SafeManagerService service, ScreenMonitor screenMonitor) {
		service.screenMonitor = screenMonitor;
		return screenMonitor;
	}

	public static AppInfoNotifier setAppInfoNotifier(SafeManagerService service, AppInfoNotifier appInfoNotifier) {
		service.appInfoNotifier = appInfoNotifier;
		return appInfoNotifier;
	}

	public static String doLookupLabel(SafeManagerService service, String number) {
		return service.lookupLabel(number);
	}

	public static AppChangeWatcher setAppChangeWatcher(SafeManagerService service, AppChangeWatcher appChangeWatcher) {
		service.appChangeWatcher = appChangeWatcher;
		return appChangeWatcher;
	}

	public static void doStartMonitor(SafeManagerService service) {
		service.startMonitor();
	}

	public static void doStartForegroundCompat(SafeManagerService service, int id, Notification notification) {
		service.startForegroundCompat(id, notification);
	}

	/**
	 * Package-private, unlike most of these accessors.
	 */
	static void doQueryCallArea(SafeManagerService service, String number, HashMap map) {
		service.queryCallArea(number, map);
	}

	public static void doHandleIncomingCall(SafeManagerService service, String number, boolean logBlocked, int simId) {
		service.handleIncomingCall(number, logBlocked, simId);
	}

	public static void doAttachCallInfo(SafeManagerService service, HashMap info) {
		service.attachCallInfo(info);
	}

	/**
	 * onStart starts monitorThread only while this flag is false.
	 */
	public static boolean setMonitorStarted(SafeManagerService service, boolean monitorStarted) {
		service.monitorStarted = monitorStarted;
		return monitorStarted;
	}

	public static String setLastMessageNumber(SafeManagerService service, String lastMessageNumber) {
		service.lastMessageNumber = lastMessageNumber;
		return lastMessageNumber;
	}

	public static void doLoadMissedCallFlag(SafeManagerService service) {
		service.loadMissedCallFlag();
	}

	public static void doSendRequestForSim(SafeManagerService service, int simId) {
		service.sendRequestForSim(simId);
	}

	public static void doSendCallAreaMessage(SafeManagerService service, HashMap map) {
		service.sendCallAreaMessage(map);
	}

	public static boolean setNoticeFlag(SafeManagerService service, boolean noticeFlag) {
		service.noticeFlag = noticeFlag;
		return noticeFlag;
	}

	public static int setLastDay(SafeManagerService service, int lastDay) {
		service.lastDay = lastDay;
		return lastDay;
	}

	static String doResolveSmsSender(SafeManagerService service, String number) {
		return service.resolveSmsSender(number);
	}

	public static void doLoadUnreadSmsFlag(SafeManagerService service) {
		service.loadUnreadSmsFlag();
	}

	public static boolean setAlertFlag(SafeManagerService service, boolean alertFlag) {
		service.alertFlag = alertFlag;
		return alertFlag;
	}

	public static boolean isMissedCallPending(SafeManagerService service) {
		return service.hasMissedCall;
	}

	public static boolean doHasLabel(SafeManagerService service, String number) {
		return service.hasLabel(number);
	}

	/**
	 * Callers use this to re-enable the call area after clearPendingCall cleared it.
	 */
	public static boolean setCallAreaReady(SafeManagerService service, boolean callAreaReady) {
		service.callAreaReady = callAreaReady;
		return callAreaReady;
	}

	public static String setLastPackage(SafeManagerService service, String lastPackage) {
		service.lastPackage = lastPackage;
		return lastPackage;
	}

	public static boolean isUnreadSmsPending(SafeManagerService service) {
		return service.hasUnreadSms;
	}

	public static boolean setLocationQueryPending(SafeManagerService service, boolean locationQueryPending) {
		service.locationQueryPending = locationQueryPending;
		return locationQueryPending;
	}

	public static String setLastViewPackage(SafeManagerService service, String lastViewPackage) {
		service.lastViewPackage = lastViewPackage;
		return lastViewPackage;
	}

	public static boolean doIsInActiveHours(SafeManagerService service) {
		return service.isInActiveHours();
	}

	public static boolean setAppWatchFlag(SafeManagerService service, boolean appWatchFlag) {
		service.appWatchFlag = appWatchFlag;
		return appWatchFlag;
	}

	public static void doPlayAlertRing(SafeManagerService service) {
		service.playAlertRing();
	}

	public static boolean setMonitorFlag(SafeManagerService service, boolean monitorFlag) {
		service.monitorFlag = monitorFlag;
		return monitorFlag;
	}

	public static void doVibrate(SafeManagerService service) {
		service.vibrate();
	}

	public static boolean setInterruptFlag(SafeManagerService service, boolean interruptFlag) {
		service.interruptFlag = interruptFlag;
		return interruptFlag;
	}

	public static void doUpdateRingPlayer(SafeManagerService service) {
		service.updateRingPlayer();
	}

	public static boolean setSilentFlag(SafeManagerService service, boolean silentFlag) {
		service.silentFlag = silentFlag;
		return silentFlag;
	}

	public static void doStopForegroundCompat(SafeManagerService service) {
		service.stopForegroundCompat();
	}

	public static AppInfoNotifier getAppInfoNotifier(SafeManagerService service) {
		return service.appInfoNotifier;
	}

	/**
	 * Returns the DownloadDao created in onCreate.
	 */
	public static DownloadDao getAppLockManager(SafeManagerService service) {
		return service.appLockManager;
	}

	public static void doRefreshAppLock(SafeManagerService service) {
		service.refreshAppLock();
	}

	public static AppChangeWatcher getAppChangeWatcher(SafeManagerService service) {
		return service.appChangeWatcher;
	}

	/**
	 * Returns the live list rather than a copy, so changes by callers affect what attachCallInfo
	 * sees.
	 */
	public static ArrayList getCallRecords(SafeManagerService service) {
		return service.callRecords;
	}

	public static ScreenMonitor getScreenMonitor(SafeManagerService service) {
		return service.screenMonitor;
	}

	public static boolean isNoticeFlag(SafeManagerService service) {
		return service.noticeFlag;
	}

	public static void doOnCallEnded(SafeManagerService service) {
		service.onCallEnded();
	}

	public static void doClearIfNotRinging(SafeManagerService service) {
		service.clearIfNotRinging();
	}

	public static boolean isLocationQueryPending(SafeManagerService service) {
		return service.locationQueryPending;
	}

	public static boolean isAlertFlag(SafeManagerService service) {
		return service.alertFlag;
	}

	public static String getLastMessageNumber(SafeManagerService service) {
		return service.lastMessageNumber;
	}

	public static long getLastSmsTime(SafeManagerService service) {
		return service.lastSmsTime;
	}

	/**
	 * Returns the ITelephony last fetched by onCreate or placeCall.
	 */
	public static ITelephony getTelephony(SafeManagerService service) {
		return service.telephony;
	}

	public static UsageStats getUsageStats(SafeManagerService service) {
		return service.usageStats;
	}
}

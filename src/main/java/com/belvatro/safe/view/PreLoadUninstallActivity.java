/*
 * Offers a separate package to the user: if it is installed, the activity opens that package's
 * launcher activity; otherwise it shows a download screen, with the button wired to
 * ButtonClickListener and the messages wired to DownloadHandler. downloadFile streams the APK into
 * the cache directory and reports progress through the static handler. Because progress, the
 * handler, the cancel flag and the application context are static, the download thread and
 * whichever activity instance is alive share them. onCreate installs the handler and onDestroy
 * clears it. checkAndNotify uses the data directory's age, the battery level and stored flags to
 * decide when to post one of two notifications that reopen this activity with a TZL extra.
 */
package com.belvatro.safe.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Timer;

import unnamed.AppPrefs;
import unnamed.BatteryUtil;
import unnamed.ButtonClickListener;
import unnamed.DownloadHandler;
import unnamed.DownloadRunnable;
import unnamed.NotificationCancelTask;
import unnamed.StatisticsReporter;
import unnamed.TitleBarClickListener;
import unnamed.ZqglNotificationCancelTask;

public class PreLoadUninstallActivity extends Activity {

	/**
	 * Percent written by the download thread and read through getDownloadProgress. It is normally
	 * 0 to 100, and being static it outlives any one activity instance.
	 */
	private static int downloadProgress = 0;
	private static String downloadUrl = System.getProperty("belvatro.server", "http://downloads.example") + "/a/p/safemgr/NewKingrootV4.9.6_C151_B296_office_release_2016_08_22_248003.apk";
	private static String logTag = "PreLoadUninstallActivity.java";
	private static String cacheDir = "/data/data/com.belvatro.safe/cache";
	private static String apkFileName = "kingroot.apk";
	private static String tempFileName = "kingroot.tmp";
	private static String kingrootPackage = "com.kingroot.kinguser";
	/**
	 * Set true by onDestroy and reset to false each time downloadFile starts.
	 */
	private static Boolean cancelled = false;
	/**
	 * Points at the live activity's callbackHandler between onCreate and onDestroy. downloadFile
	 * sends 0x123 for progress, 0x110 for a failure with a known size and 0x111 for a failure with
	 * an unknown size. While it is null, a successful download shows a toast instead.
	 */
	private static Handler handler = null;
	private static Context appContext = null;
	private static int yzxzNotificationId = 50033;
	private static int zqglNotificationId = 50035;
	/**
	 * Delay before the cancel tasks scheduled with each notification run.
	 */
	private static int notificationIntervalMillis = 3600000; // 1000ms*60*60，即一小时

	private Context context = null;
	private ProgressBar progressBar;
	private Button actionButton;
	/**
	 * True only when the activity was opened from one of the two notifications. onResume then
	 * launches the package rather than just finishing.
	 */
	private Boolean fromNotification = false;
	/**
	 * Comes from the TYPE extra. Values 1 and 2 pick the zqgl or yzxz statistics events; value 1
	 * also picks the begin title. Anything else reports nothing.
	 */
	private int launchType = 0;

	private MyTitleView titleView;

	/**
	 * 获取下载进度百分比
	 */
	public static int getDownloadProgress() {
		return downloadProgress;
	}

	/**
	 * 设置下载进度百分比
	 */
	public static int setDownloadProgress(int progressValue) {
		downloadProgress = progressValue;
		return downloadProgress;
	}

	/**
	 * 获取Activity的按钮控件
	 */
	public static Button getActionButton(PreLoadUninstallActivity activity) {
		return activity.actionButton;
	}

	/**
	 * 判断指定包名是否已经安装在设备上
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	private static Boolean isPackageInstalled(Context context,
			String packageName) {
		// getPackageInfo throws rather than returning null for an unknown package, so the catch
		// leaves packageInfo null and the method answers false.
		PackageInfo packageInfo = null;

		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo == null)
			return false;
		else
			return true;
	}

	private static Boolean isFileExists(String filePath) {
		File file = new File(filePath);

		if ((file != null) && file.exists())
			return true;
		else
			return false;
	}

	public static void startKingrootOrSelf(Activity activity, int type) {
		String filePath = cacheDir + "/" + apkFileName;

		// The package is launched directly if it is present. Otherwise this activity is started
		// with type as the TYPE extra, which onCreate reads into launchType.
		if (PreLoadUninstallActivity.isPackageInstalled(activity,
				kingrootPackage))
			PreLoadUninstallActivity.launchPackage(activity, kingrootPackage,
					type);
		else {
			Intent intent = new Intent();
			intent.putExtra("TYPE", type);
			intent.setClass(activity, PreLoadUninstallActivity.class);
			activity.startActivity(intent);
		}
	}

	public static void launchPackage(Activity activity, String packageName,
			int launchType) {

		// Types 1 and 2 report zqgl_4 and yzxz_4, and other types report nothing. The launch is
		// attempted either way.
		if (launchType == 1)
			StatisticsReporter.reportEvent(activity, "zqgl_4");
		else if (launchType == 2)
			StatisticsReporter.reportEvent(activity, "yzxz_4");

		try {
			PackageInfo pm = activity.getPackageManager().getPackageInfo(
					packageName, 0);
			if (pm != null) {
				Intent intent = new Intent("android.intent.action.MAIN", null);
				intent.addCategory("android.intent.category.LAUNCHER");
				intent.setPackage(pm.packageName);
				// Launcher activities are queried only within the target package. If the package
				// has no launcher entry the list is empty and nothing starts.
				List<ResolveInfo> list = activity.getPackageManager()
						.queryIntentActivities(intent, 0);

				if (list != null && !list.isEmpty()) {
					// The first resolved launcher activity is taken. It is started in a new task
					// so that it opens as its own app.
					ResolveInfo resolveInfo = list.iterator().next();
					if (resolveInfo != null) {
						String packageN = resolveInfo.activityInfo.packageName;
						String activityName = resolveInfo.activityInfo.name;
						Intent dialogIntent = new Intent(
								"android.intent.action.MAIN");
						dialogIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						dialogIntent.addCategory("android.intent.category.LAUNCHER");
						dialogIntent.setComponent(new ComponentName(
								packageN, activityName));
						activity.startActivity(dialogIntent);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 一键下载的通知栏显示
	 * 
	 * @param context
	 */
	public static void showYzxzNotification(Context context) {

		try {
			NotificationManager manager = ((NotificationManager) context
					.getSystemService("notification"));
			Intent intent = new Intent();
			// Tapping the notification reopens this activity with TZL=yzxz, which onCreate uses to
			// report yzxz_5 and set fromNotification.
			intent.setClassName(context, PreLoadUninstallActivity.class.getName());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("TZL", "yzxz");
			
			// The notification ID doubles as the request code. This keeps the yzxz and zqgl
			// PendingIntents apart, since their intents differ only in extras. FLAG_UPDATE_CURRENT
			// refreshes the extras of an existing PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, yzxzNotificationId, intent,  PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new Notification();
			notification.icon = R.drawable.notification_icon;
			// AUTO_CANCEL removes the notification when it is tapped. The LED blinks 1 s on and 6
			// s off.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.ledARGB = 0xEE;
			notification.ledOnMS = 1000;
			notification.ledOffMS = 6000;

			RemoteViews rem = new RemoteViews(context.getPackageName(),
					R.layout.my_cust_notification_new);
			// The custom layout's root gets the same PendingIntent, so a tap anywhere on the
			// layout opens the activity.
			rem.setOnClickPendingIntent(R.id.LinearLayout02, pendingIntent);

			notification.contentView = rem;
			notification.contentIntent = pendingIntent;

			manager.notify(yzxzNotificationId, notification);

			// A one-shot timer runs NotificationCancelTask after one interval. Any exception while
			// building or posting is only printed.
			NotificationCancelTask task = new NotificationCancelTask(context);
			Timer timer = new Timer();
			timer.schedule(task, notificationIntervalMillis);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 一键加速的通知栏显示
	 * 
	 * @param context
	 */
	public static void showZqglNotification(Context context) {
		try {
			Intent intent = new Intent();
			intent.setClassName(context, PreLoadUninstallActivity.class.getName());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("TZL", "zqgl");
			PendingIntent pendingIntent = PendingIntent.getActivity(context, zqglNotificationId, intent,  PendingIntent.FLAG_UPDATE_CURRENT );

			NotificationManager manager = ((NotificationManager) context
					.getSystemService("notification"));
			Notification notification = new Notification();
			notification.icon = R.drawable.notification_icon;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.ledARGB = 0xEE;
			notification.ledOnMS = 1000;
			notification.ledOffMS = 6000;

			RemoteViews rem = new RemoteViews(context.getPackageName(),
					R.layout.my_cust_notification_new_zqgl);
			rem.setOnClickPendingIntent(R.id.zqgl_notification_root, pendingIntent);

			notification.contentView = rem;
			notification.contentIntent = pendingIntent; 

			manager.notify(zqglNotificationId, notification);
			// Posting the zqgl notification also withdraws any yzxz notification still showing.
			manager.cancel(yzxzNotificationId);

			ZqglNotificationCancelTask task = new ZqglNotificationCancelTask(
					context);
			Timer timer = new Timer();
			timer.schedule(task, notificationIntervalMillis);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void installApk(Context context, String fileName,
			int launchType) {

		if (context != null) {
			// The file goes to the system package installer through ACTION_VIEW with the APK MIME
			// type. NEW_TASK is needed because context need not be an activity.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(fileName)),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}

		if (launchType == 1)
			StatisticsReporter.reportEvent(context, "zqgl_3");
		else if (launchType == 2)
			StatisticsReporter.reportEvent(context, "yzxz_3");
	}

	/**
	 * Synchronized on the class, so concurrent calls run one after another over the same temp
	 * file. Data is written to the temp name and renamed to the APK name only when complete, so
	 * onResume never sees a partial file under the APK name.
	 */
	public static synchronized void downloadFile(String downloadUrl,
			Handler localHandler) {

		cancelled = false;
		File file = null;
		OutputStream outputStream = null;
		HttpURLConnection conn = null;
		int totalSize = 0;
		Boolean isFinished = false;
		InputStream is = null;

		try {
			URL url = new URL(downloadUrl);
			conn = (HttpURLConnection) url.openConnection();

			conn.connect();
			// 获取文件大小
			totalSize = conn.getContentLength();
			// 创建路径
			String dir = cacheDir;
			String filePath = dir + "/" + tempFileName;
			file = new File(filePath);

			is = conn.getInputStream();

			// A temp file left by an earlier attempt is removed so the new download starts empty.
			if (file.exists()) {
				file.delete();
			}

			// The result of mkdir is ignored. If the directory cannot exist, createNewFile throws
			// IOException, which is caught below.
			new File(cacheDir).mkdir();
			file.createNewFile();
			outputStream = new FileOutputStream(file);

			// 读取缓冲区
			byte[] bs = new byte[4096];
			int len = -1;
			int downLoadSize = 0;

			while ((len = is.read(bs)) != -1) {
				if (cancelled) {
				}

				outputStream.write(bs, 0, len);
				downLoadSize += len;
				// The multiply is done in long because int would overflow: 30,000,000 × 100
				// exceeds the int range. With totalSize 40,000,000 and 30,000,000 bytes read,
				// progress is 75. When the size is unknown, progress stays where it was until it
				// is set to 100 at the end.
				if (totalSize > 0) downloadProgress = (int) (((long) downLoadSize * 100) / totalSize);
				try {
					// A progress message is sent after every chunk of up to 4096 bytes. If handler
					// is null, the exception is swallowed.
					handler.sendEmptyMessage(0x123);
				} catch (Exception ex) {
				}
			}

			if (totalSize < 0 || downLoadSize == totalSize) { // -1: the server named no size
				outputStream.flush();
				outputStream.close();
				// The file is made world-readable so the installer process can read it from this
				// app's private cache directory.
				file.setReadable(true, false);
				file.renameTo(new File(cacheDir + "/" + apkFileName));
				isFinished = true;
				downloadProgress = 100;
				if (handler != null) handler.sendEmptyMessage(0x123);
			} else {
				// On a short read, the partial temp file is deleted and the APK name is left
				// untouched.
				outputStream.close();
				file.delete();
			}
		} catch (MalformedURLException e) {
			Log.e(logTag, "downLoadFile MalformedURLException :" + e.toString());
		} catch (IOException e) {
			Log.e(logTag, "downLoadFile IOException :" + e.toString());
		} catch (Exception e) {
			Log.e(logTag, "downLoadFile Exception :" + e.toString());
		} finally {
			try {
				// When no activity is listening, success is shown as a toast posted to the main
				// looper. This code runs on the download thread, and appContext outlives the
				// activity.
				if (isFinished) {
					if (handler == null) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								Toast.makeText(appContext, "KingRoot已成功下载！",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				} else
				// 下载失败
				{
					// The failure message depends on whether the server gave a size: 0x110 if it
					// did, 0x111 if it did not.
					if (totalSize > 0) {
						try {
							handler.sendEmptyMessage(0x110);
						} catch (Exception ex) {
						}
					} else {
						try {
							handler.sendEmptyMessage(0x111);
						} catch (Exception ex) {
						}
					}
				}

				// If the connection failed before the stream was opened, outputStream is null and
				// the resulting exception is logged by the catch below.
				outputStream.close();
				System.out.println("success");
			} catch (Exception e) {
				Log.e(logTag, "downLoadFile end :" + e.toString());
			}
		}
	}

	/**
	 * 初始化
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The handler must be registered before a download starts, so that progress reaches this
		// instance.
		handler = callbackHandler;
		downloadProgress = 0;
		appContext = this.getApplicationContext();
		
		// 检查是不是从通知栏进入
		String myStr = getIntent().getStringExtra("TZL");
		launchType = getIntent().getIntExtra("TYPE", 0);

		// When opened from a notification, the matching _5 event is reported, fromNotification is
		// set, and that notification is cancelled.
		if (myStr != null) {
			if (myStr.equals("yzxz")) {
				StatisticsReporter.reportEvent(this, "yzxz_5");
				fromNotification = true;
				
				// 取消在notification上面正在显示的那个通知
				NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				if (manager != null)
				{
					manager.cancel(yzxzNotificationId);
				}
			} else if (myStr.equals("zqgl")) {
				StatisticsReporter.reportEvent(this, "zqgl_5");
				fromNotification = true;
				
				// 取消在notification上面正在显示的那个通知
				NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				if (manager != null)
				{
					manager.cancel(zqglNotificationId);
				}
			}
		}

		setContentView(R.layout.kingroot_loading_activity);
		context = this;

		// 使用我们自定义的标题栏View
		titleView = (MyTitleView) findViewById(R.id.titleView);
		
		// Type 1 gets the begin title and every other type gets the update title.
		if (launchType == 1)
			titleView.setTitleResource(R.string.title_begin_kingroot);
		else
			titleView.setTitleResource(R.string.title_update_kingroot);
		titleView.setIconResource(R.drawable.l_icon);
		titleView.setBackClickListener(new TitleBarClickListener(this));

		progressBar = (ProgressBar) findViewById(R.id.loadingProgress);
		actionButton = (Button) findViewById(R.id.actionButton);
		actionButton.setOnClickListener(new ButtonClickListener(this));
	}

	/**
	 * 标记取消并清除回调Handler
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// From here on download messages go nowhere, and a finished download shows a toast
		// instead.
		cancelled = true;
		handler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This also runs on return from the installer. If the package now exists, the activity
		// launches it when opened from a notification (launchType 0, so no event is reported) and
		// closes in every case. Otherwise, a completed APK in the cache relabels the button to
		// install.
		if (PreLoadUninstallActivity.isPackageInstalled(this, kingrootPackage)) {
			if (fromNotification) {
				launchType = 0;
				PreLoadUninstallActivity.launchPackage(this, kingrootPackage,
						launchType);
				finish();
			} else
				finish();
		}
		else {
			String filePath = cacheDir + "/" + apkFileName;

			if (PreLoadUninstallActivity.isFileExists(filePath))
				actionButton.setText("安装");
		}

	}

	/**
	 * Instance fields are initialized before onCreate runs, so onCreate can assign this handler to
	 * the static field.
	 */
	public Handler callbackHandler = new DownloadHandler(this);

	public static int getYzxzNotificationId() {
		return yzxzNotificationId;
	}

	public static int getZqglNotificationId() {
		return zqglNotificationId;
	}

	public static Context getContext(PreLoadUninstallActivity activity) {
		return activity.context;
	}

	public static ProgressBar getProgressBar(
			PreLoadUninstallActivity activity) {
		return activity.progressBar;
	}

	public static String getCacheDirPath() {
		return cacheDir;
	}

	public static String getApkFileName() {
		return apkFileName;
	}

	public static String getDownloadUrl() {
		return downloadUrl;
	}

	public static String getLogTag() {
		return logTag;
	}

	/**
	 * Does nothing when the package is installed, and every exception is swallowed. Synchronized
	 * so that the read-then-write on the preference flags cannot interleave between callers.
	 */
	public static synchronized void checkAndNotify(Context context) {
		try {
			if (PreLoadUninstallActivity.isPackageInstalled(context, kingrootPackage))
				return;
			
			// 获取应用数据目录的修改时间
			File applicationFile = new File("/data/data/com.belvatro.safe");
			// Whole days since the data directory was last modified, truncated. For example, 3
			// days 23 hours counts as 3, so each yzxz notification can fire anywhere within that
			// one-day window, and only once per flag.
			long applicationFileTime = applicationFile.lastModified();
			// 与当前时间相差天数
			long turnToDays = (System.currentTimeMillis() - applicationFileTime) / (24 * 60 * 60 * 1000); // 毫秒转化为天
			// 当前时间24小时制转换
			long hour = System.currentTimeMillis() / 3600000;
			// The UTC hour plus 8, giving 8 to 31. For example, 02:00 UTC gives 10 and passes the
			// check, while 17:00 UTC gives 25 and fails the < 24 test.
			long currentHour = (hour % 24) + 8; // +8按东八区时间算

			if (turnToDays == 3) {
				// 相差天数等于3，而且标记器yzxz_1为false，发送第一条通知，并标记yzxz_1为true
				Boolean flag = AppPrefs.getBoolean(context, "KingRoot_yzxz_1",
						false);
				if ((!flag) && ((currentHour >= 8) && (currentHour < 24)))
				{
					showYzxzNotification(context);
					AppPrefs.putBoolean(context, "KingRoot_yzxz_1", true);
				}
			} else if (turnToDays == 10) {
				// 与3同理
				Boolean flag = AppPrefs.getBoolean(context, "KingRoot_yzxz_2",
						false);
				if ((!flag) && ((currentHour >= 8) && (currentHour < 24)))
				{
					showYzxzNotification(context);
					AppPrefs.putBoolean(context, "KingRoot_yzxz_2", true);
				}
			}
			
			// 获取当前电量
			int batteryLevel = BatteryUtil.getBatteryLevel(context);
			// At 80% battery or more, the first call shows a zqgl notification and stores the
			// time. A later call more than 48 hours on shows a second one and sets zqgl_2, which
			// stops all further zqgl notifications.
			if (batteryLevel >= 80) {
				Boolean flag = AppPrefs.getBoolean(context, "KingRoot_zqgl_2",
						false);
				// 先判断zqgl_2是否经显示过，如果显示过，则不再显示
				if (!flag) {
					// 再判断zqgl_1有没有显示过，如果没有显示过，则这次显示，并标记为显示过，记录下当前时间
					flag = AppPrefs.getBoolean(context, "KingRoot_zqgl_1",
							false);
					if (!flag) {
						showZqglNotification(context);
						AppPrefs.putBoolean(context, "KingRoot_zqgl_1", true);
						AppPrefs.putLong(context, "KingRoot_zqgl_time", System.currentTimeMillis());
					}
					else {
						// 判断，如果显示过，则判断时间是不是大于两天了
						long notificationTime = AppPrefs.getLong(context, "KingRoot_zqgl_time", 0L);
						long currentTime = System.currentTimeMillis();
						// Integer division truncates, so 48 hours 59 minutes gives 48, which does
						// not pass the > 48 test. A gap of 49 hours does.
						long intervalHours = (currentTime - notificationTime) / (3600 * 1000);
						if (intervalHours > 48) {
							showZqglNotification(context);
							AppPrefs.putBoolean(context, "KingRoot_zqgl_2", true);
						}
					}
				}
			}
		}
		catch (Exception ex) {
			
		}
	}

	public static void startBackgroundDownload(Context context) {
		// The download runs on a new thread so the network work stays off the caller's thread.
		new Thread(new DownloadRunnable(context)).start();
	}

	public static int getLaunchType(PreLoadUninstallActivity activity) {
		return activity.launchType;
	}
}

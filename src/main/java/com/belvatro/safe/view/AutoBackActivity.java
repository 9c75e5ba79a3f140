/*
 * Sends the user to a separate companion app when it is installed, and otherwise offers to
 * download and install it. When the package is present, onResume opens the app's launcher activity
 * and closes this screen; if it is absent, the screen shows a progress bar and an install button.
 * downloadFile streams the APK into the cache directory as a temporary file and renames it only
 * once it is complete. It reports progress through the static sharedHandler, which onCreate sets
 * to this activity's UpdateHandler and onDestroy clears. Because progress, the handler and the
 * application context are static, a download keeps running after the activity is gone.
 */
package com.belvatro.safe.view;

import android.app.Activity;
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

import unnamed.InstallClickListener;
import unnamed.TitleBarListener;
import unnamed.UpdateHandler;

public class AutoBackActivity extends Activity {
	private ProgressBar progressBar;
	private Button installButton;
	/**
	 * Download percentage from 0 to 100, static so the download loop and the UI share it; onCreate
	 * resets it to 0.
	 */
	private static int progress = 0;
	/**
	 * The base host comes from the system property "belvatro.server", with a default host if the
	 * property is unset, and the fixed APK path is appended.
	 */
	private static String downloadUrl = System.getProperty("belvatro.server", "http://downloads.example") + "/a/p/safemgr/qqpim_6.5.4.1810_android_20160928105159_signed_102298.apk";
	private Context context = null;

	private static String logTag = "PreLoadUninstallActivity.java";

	/**
	 * Hard-coded private cache path of this app; the finished APK and its temporary file both live
	 * here.
	 */
	private static String cacheDir = "/data/data/com.belvatro.safe/cache";
	private static String apkFileName = "AutoBack.apk";
	/**
	 * Data is written under this name first, so a partial file is never found under apkFileName,
	 * which is the name onResume checks.
	 */
	private static String tmpFileName = "AutoBack.tmp";
	private static String targetPackage = "com.tencent.qqpim";

	private MyTitleView titleView;
	/**
	 * Set by onDestroy and reset to false at the start of each download.
	 */
	private static Boolean cancelled = false;

	/**
	 * Null whenever no instance of this activity is alive; downloadFile either checks it or
	 * swallows the failure of a send.
	 */
	private static Handler sharedHandler = null;
	private static Context appContext = null;

	/**
	 * This getter and the other static accessors let helper classes reach this activity's private
	 * fields and static settings.
	 */
	public static Button getInstallButton(AutoBackActivity activity) {
		return activity.installButton;
	}

	/**
	 * A missing package throws NameNotFoundException, which is caught, so packageInfo stays null
	 * and the result is false.
	 */
	private static Boolean isPackageInstalled(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		}
		else {
			return true;
		}
	}

	private static Boolean fileExists(String path) {
		File file = new File(path);
		if (file == null || !file.exists()) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * If the package is installed, its launcher activity is opened; otherwise this activity starts
	 * with resultId in the "TYPE" extra.
	 */
	public static void startTargetOrSelf(Activity activity, int resultId) {
		if (isPackageInstalled(activity, targetPackage)) {
			launchApp(activity, targetPackage, resultId);
		}
		else {
			Intent intent = new Intent();
			intent.putExtra("TYPE", resultId);
			intent.setClass(activity, AutoBackActivity.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * Finds the package's launcher activity with queryIntentActivities and starts the first match
	 * in a new task. It returns quietly if the package is missing or has no launcher entry.
	 */
	public static void launchApp(Activity activity, String packageName, int resultId) {
		PackageManager packageManager = activity.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null)
			return;
		Intent resolveIntent = new Intent("android.intent.action.MAIN", null);
		resolveIntent.addCategory("android.intent.category.LAUNCHER");
		resolveIntent.setPackage(packageInfo.packageName);
		List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(resolveIntent, 0);
		if (resolveInfoList == null || resolveInfoList.isEmpty())
			return;
		ResolveInfo resolveInfo = resolveInfoList.iterator().next();
		if (resolveInfo != null) {
			String activityPackage = resolveInfo.activityInfo.packageName;
			String activityName = resolveInfo.activityInfo.name;
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setComponent(new ComponentName(activityPackage, activityName));
			activity.startActivity(launchIntent);
		}
	}

	/**
	 * Hands the file to the system package installer through ACTION_VIEW with the APK MIME type; a
	 * null context does nothing.
	 */
	public static void installApk(Context context, String filePath, int resultId) {
		if (context != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * Static and synchronized, so only one download runs at a time. It blocks until the server's
	 * stream ends and reports through sharedHandler rather than through a return value.
	 */
	public static synchronized void downloadFile(final String url, final Handler handler) {
		cancelled = false;
		URL myFileUrl = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		int FileLength = 0;
		Boolean success = false;
		try {
			myFileUrl = new URL(url);
			conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.connect();
			// This is -1 when the server sends no length; that case turns off percentage updates
			// and counts as success at the end.
			FileLength = conn.getContentLength();
			String tmpFile =  cacheDir + "/" + tmpFileName;
			File tmpFilePath = new File(tmpFile);
			is = conn.getInputStream();
			// Any stale temporary file is removed, and mkdir creates the cache directory if it is
			// missing, before a fresh empty file is created.
			if (tmpFilePath.exists()) {
				tmpFilePath.delete();
			}
			File cacheRoot = new File(cacheDir);
			cacheRoot.mkdir();
			tmpFilePath.createNewFile();
			os = new FileOutputStream(tmpFilePath);
			byte buff[] = new byte[4096];
			int ByteRead = 0;
			int ByteSum = 0;
			while ((ByteRead = is.read(buff)) != -1) {
				if (cancelled) {
					// the download goes on after the activity is gone
				}
				os.write(buff, 0, ByteRead);
				ByteSum += ByteRead;
				// The long cast keeps ByteSum*100 from overflowing an int on large files. For
				// example, 1,048,576 of 4,194,304 bytes gives 25.
				if (FileLength > 0) progress = (int) ((long) ByteSum * 100 / FileLength);
				try {
					// If sharedHandler is null after onDestroy, the exception is swallowed and the
					// download goes on writing.
					sharedHandler.sendEmptyMessage(291);
				}
				catch (Exception ex) {
				}
			}
			// A download is complete when every announced byte has arrived or no length was given;
			// otherwise the temporary file is deleted.
			if (FileLength < 0 || ByteSum == FileLength) { // -1: the server named no size
				os.flush();
				os.close();
				// The file is made readable by everyone so the installer, which runs in another
				// process, can open it from this app's private cache.
				tmpFilePath.setReadable(true, false);
				tmpFilePath.renameTo(new File(cacheDir + "/" + apkFileName));
				success = true;
				progress = 100;
				if (sharedHandler != null) sharedHandler.sendEmptyMessage(291);
			}
			else {
				os.close();
				tmpFilePath.delete();
			}
		}
		catch (MalformedURLException e) {
			Log.e(logTag, "downLoadFile MalformedURLException :" + e.toString());
		}
		catch (IOException e) {
			Log.e(logTag, "downLoadFile IOException :" + e.toString());
		}
		catch (Exception e) {
			Log.e(logTag, "downLoadFile Exception :" + e.toString());
		}
		finally {
			try {
				// With no live handler, a successful download shows a toast on the main looper
				// through appContext. Failures send 272 when a size was known and 273 otherwise.
				if (success) {
					if (sharedHandler == null) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								Toast.makeText(appContext, "QQ同步助手已成功下载！", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
				else {
					if (FileLength > 0) {
						try {
							sharedHandler.sendEmptyMessage(272);
						}
						catch (Exception ex) {
						}
					}
					else {
						try {
							sharedHandler.sendEmptyMessage(273);
						}
						catch (Exception ex) {
						}
					}
				}
				os.close();
				System.out.println("success");
			}
			catch (Exception e) {
				Log.e(logTag, "downLoadFile end :" + e.toString());
			}
		}
	}

	public static int getProgress() {
		return progress;
	}

	public static int setDownloadProgress(int val) {
		progress = val;
		return val;
	}


	public static ProgressBar getProgressBar(AutoBackActivity activity) {
		return activity.progressBar;
	}


	public static String getDownloadCacheDir() {
		return cacheDir;
	}

	public static Context getActivityContext(AutoBackActivity activity) {
		return activity.context;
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
	 * Created with the instance and published as sharedHandler in onCreate, so the static download
	 * code can reach the current screen.
	 */
	public Handler messageHandler = new UpdateHandler(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedHandler = messageHandler;
		progress = 0;
		// The application context outlives this activity; the success toast in downloadFile needs
		// it.
		appContext = getApplicationContext();
		setContentView(R.layout.autobackactivity);

		context = this;
		titleView = (MyTitleView) findViewById(R.id.mytitleview);
		titleView.setTitleResource(R.string.AutoBck_title);
		titleView.setIconResource(R.drawable.icon_backup);
		titleView.setBackClickListener(new TitleBarListener(this));

		progressBar = (ProgressBar) this.findViewById(R.id.ProgressBar);
		installButton = (Button) this.findViewById(R.id.InstallButton);
		installButton.setOnClickListener(new InstallClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the handler stops the download from posting to a destroyed screen; the download
		// itself carries on.
		cancelled = true;
		sharedHandler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This check runs every time the screen returns, for example after the installer closes,
		// so a fresh install leads straight into the app.
		if (isPackageInstalled(this, targetPackage)) {
			launchApp(this, targetPackage, 0);
			finish();
		} else if (fileExists(cacheDir + "/" + apkFileName)) {
			// A finished APK already in the cache relabels the button for installing.
			installButton.setText("安装");
		}
	}
}

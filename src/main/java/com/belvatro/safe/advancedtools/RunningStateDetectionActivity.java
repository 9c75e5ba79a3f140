/*
 * Displays device running-state gauges for process share, RAM, storage and cache, each as a
 * progress bar with size and percentage text. onCreate binds the views and hides the memory
 * section when FeatureSupport reports no support. It sets every gauge to zero, then starts
 * MemoryScanThread and a thread running AppScanRunnable, each given this activity. The static
 * accessors expose the private scan methods, the collected counts, the widgets and uiHandler to
 * those worker and handler classes. The destroyed flag, set in onDestroy, is readable through
 * hasBeenDestroyed.
 */
package com.belvatro.safe.advancedtools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.List;

import unnamed.AppScanRunnable;
import unnamed.BatteryUtil;
import unnamed.FeatureSupport;
import unnamed.MemoryScanThread;
import unnamed.RunningStateTitleListener;
import unnamed.StatsHandler;
import unnamed.ToastUtil;

public class RunningStateDetectionActivity extends AbstractActivity {
	private MyTitleView titleView;
	private TextView ramSizeText;
	private TextView processPercentText;
	private TextView storagePercentText;
	private TextView ramPercentText;
	private TextView cacheSizeText;
	private TextView cachePercentText;
	private ProgressBar processBar;// 进程的占用百分比
	private TextView storageSizeText;
	private LinearLayout memorySection;// 内存部分
	private ProgressBar ramBar;// 内存占用百分比
	private ProgressBar cacheBar;// 缓存占用百分比
	private ProgressBar storageBar;// 手机存储占用百分比
	private int runningProcessCount;// 运行的进程数
	private long totalRamBytes;// 内存总量
	private long usedRamBytes;// 已使用的内存
	private long totalStorageBytes;// 手机存储总量
	private long usedStorageBytes;// 已使用的手机存储
	private long totalCacheBytes;// 总缓存
	private long usedCacheBytes;// 已使用的缓存
	/**
	 * Captured from Build when the activity object is created, and only read through the
	 * accessors.
	 */
	private String deviceModel = Build.MODEL;
	private String androidVersion = Build.VERSION.RELEASE;
	/**
	 * Recounted from zero on every scanInstalledApps call.
	 */
	private int userAppCount = 0;
	private int sdAppCount = 0;
	/**
	 * Stays false until onDestroy runs.
	 */
	private boolean destroyed;
	private Handler uiHandler = new StatsHandler(this);

	// accessors used by the worker and handler classes

	public static long getUsedRamBytes(RunningStateDetectionActivity activity) {
		return activity.usedRamBytes;
	}

	public static long getTotalRamBytes(RunningStateDetectionActivity activity) {
		return activity.totalRamBytes;
	}

	public static ProgressBar getRamBar(RunningStateDetectionActivity activity) {
		return activity.ramBar;
	}

	public static int getRunningProcessCount(RunningStateDetectionActivity activity) {
		return activity.runningProcessCount;
	}

	public static TextView getRamSizeText(RunningStateDetectionActivity activity) {
		return activity.ramSizeText;
	}

	public static TextView getRamPercentText(RunningStateDetectionActivity activity) {
		return activity.ramPercentText;
	}

	public static long getUsedStorageBytes(RunningStateDetectionActivity activity) {
		return activity.usedStorageBytes;
	}

	public static long getTotalStorageBytes(RunningStateDetectionActivity activity) {
		return activity.totalStorageBytes;
	}

	public static ProgressBar getStorageBar(RunningStateDetectionActivity activity) {
		return activity.storageBar;
	}

	public static int getUserAppCount(RunningStateDetectionActivity activity) {
		return activity.userAppCount;
	}

	public static TextView getStorageSizeText(RunningStateDetectionActivity activity) {
		return activity.storageSizeText;
	}

	public static TextView getStoragePercentText(RunningStateDetectionActivity activity) {
		return activity.storagePercentText;
	}

	public static long getTotalCacheBytes(RunningStateDetectionActivity activity) {
		return activity.totalCacheBytes;
	}

	public static int getSdAppCount(RunningStateDetectionActivity activity) {
		return activity.sdAppCount;
	}

	public static TextView getCacheSizeText(RunningStateDetectionActivity activity) {
		return activity.cacheSizeText;
	}

	public static long getUsedCacheBytes(RunningStateDetectionActivity activity) {
		return activity.usedCacheBytes;
	}

	public static TextView getCachePercentText(RunningStateDetectionActivity activity) {
		return activity.cachePercentText;
	}

	public static ProgressBar getCacheBar(RunningStateDetectionActivity activity) {
		return activity.cacheBar;
	}

	public static ProgressBar getProcessBar(RunningStateDetectionActivity activity) {
		return activity.processBar;
	}

	public static TextView getProcessPercentText(RunningStateDetectionActivity activity) {
		return activity.processPercentText;
	}

	public static void doScanInstalledApps(RunningStateDetectionActivity activity) {
		activity.scanInstalledApps();
	}

	public static void doRefreshMemoryStats(RunningStateDetectionActivity activity) {
		activity.refreshMemoryStats();
	}

	public static Handler getUiHandler(RunningStateDetectionActivity activity) {
		return activity.uiHandler;
	}

	public static boolean hasBeenDestroyed(RunningStateDetectionActivity activity) {
		return activity.destroyed;
	}

	public static String getDeviceModel(RunningStateDetectionActivity activity) {
		return activity.deviceModel;
	}

	public static String getAndroidVersion(RunningStateDetectionActivity activity) {
		return activity.androidVersion;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ---- Phase 1: view assembly ----
		super.onCreate(savedInstanceState);
		setContentView(R.layout.running_new);
		// ---- Phase 2: ui construction ----
		initUi();
		// ---- Phase 3: views ----
		memorySection = (LinearLayout) findViewById(R.id.llmemory);
		processPercentText = (TextView) findViewById(R.id.process_show_per);
		processBar = (ProgressBar) findViewById(R.id.process_pb);
		storageBar = (ProgressBar) findViewById(R.id.storage_pb);
		storageSizeText = (TextView) findViewById(R.id.storage_show_value);
		storagePercentText = (TextView) findViewById(R.id.storage_show_per);
		ramBar = (ProgressBar) findViewById(R.id.ram_pb);
		ramSizeText = (TextView) findViewById(R.id.ram_show_value);
		ramPercentText = (TextView) findViewById(R.id.ram_show_per);
		cacheBar = (ProgressBar) findViewById(R.id.cache_pb);
		cacheSizeText = (TextView) findViewById(R.id.cache_show_value);
		cachePercentText = (TextView) findViewById(R.id.cache_show_per);
		// ---- Phase 4: ui build ----
		// hide the memory section when it is not supported
		if (!FeatureSupport.isSupported()) {
			memorySection.setVisibility(View.GONE);
		}
		// Every bar starts at 0 and every text shows a zero size or 0% before either scan is
		// started.
		resetGauges();
		// Both scans are started after the reset, and onCreate does not wait for either of them.
		new MemoryScanThread(this).start();
		new Thread(new AppScanRunnable(this)).start();
	}

	// ---- ui construction ---------------------------

	private void initUi() {
		setupTitleBar();
	}

	private void setupTitleBar() {
		titleView = (MyTitleView) findViewById(R.id.title_view);
		titleView.setTitleText(R.string.advanced_tools_item_1_txt);
		titleView.setBackClickListener(new RunningStateTitleListener(this));
		titleView.setActionVisibility(View.GONE);
	}

	private void resetGauges() {
		processBar.setProgress(0);
		processPercentText.setText(getString(R.string.running_process_size, "" + 0 + "%"));
		ramBar.setProgress(0);
		// The size strings take a formatted size plus a second argument, 0 here; the three
		// percentage texts reuse running_process_percentage.
		ramSizeText.setText(getString(R.string.running_ram_size, BatteryUtil.formatSize(0L), 0));
		ramPercentText.setText(getString(R.string.running_process_percentage, "" + 0 + "%"));
		storageBar.setProgress(0);
		storageSizeText.setText(getString(R.string.running_storage_size, BatteryUtil.formatSize(0L), 0));
		storagePercentText.setText(getString(R.string.running_process_percentage, "" + 0 + "%"));
		cacheSizeText.setText(getString(R.string.running_cache_size, BatteryUtil.formatSize(0L), 0));
		cachePercentText.setText(getString(R.string.running_process_percentage, "" + 0 + "%"));
		cacheBar.setProgress(0);
	}

	/**
	 * Reloads the installed-app list, then counts only apps without FLAG_SYSTEM. Those whose path
	 * contains /data/app/ and that ToastUtil.isCountableApp accepts go to userAppCount, those
	 * under /mnt/asec/ go to sdAppCount, and all others are skipped.
	 */
	private void scanInstalledApps() {
		userAppCount = 0;
		sdAppCount = 0;
		AppInfoManager.getAppInfoManager(this).refreshInstalledApps(0);
		List appInfoList = AppInfoManager.getAppInfoManager(this).getInstalledApps();
		for (int i = 0; i < appInfoList.size(); i++) {
			AppInfo appInfo = (AppInfo) appInfoList.get(i);
			// Apps with FLAG_UPDATED_SYSTEM_APP pass this test, but when FLAG_SYSTEM is also set
			// the check below skips them, so every counted app has FLAG_SYSTEM clear.
			boolean isUserApp = (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
					|| (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0;
			if (!isUserApp) {
				continue;
			}
			if (appInfo.sourcePath == null) {
				continue;
			}
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				// A non-system app whose path contains neither fragment adds to neither count.
				if (appInfo.sourcePath.contains("/data/app/")) {
					if (ToastUtil.isCountableApp(appInfo, this)) {
						userAppCount++;
					}
				} else if (appInfo.sourcePath.contains("/mnt/asec/")) {
					sdAppCount++;
				}
			}
		}
	}

	/**
	 * Returns a plain count of the entries ActivityManager reports as running app processes, not a
	 * percentage.
	 */
	private int countRunningProcesses() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List pros = am.getRunningAppProcesses();
		return pros.size();
	}

	/**
	 * Each used value is total minus available, read in separate calls; for example, 2,000,000
	 * total bytes with 500,000 available gives 1,500,000 used. Each total is read again for the
	 * subtraction instead of reusing the stored field.
	 */
	private void refreshMemoryStats() {
		runningProcessCount = countRunningProcesses();
		totalRamBytes = BatteryUtil.getTotalMemory();
		usedRamBytes = BatteryUtil.getTotalMemory() - BatteryUtil.getAvailableMemory(this);
		totalStorageBytes = BatteryUtil.getTotalStorage();
		usedStorageBytes = BatteryUtil.getTotalStorage() - BatteryUtil.getAvailableStorage();
		totalCacheBytes = BatteryUtil.getTotalCache();
		usedCacheBytes = BatteryUtil.getTotalCache() - BatteryUtil.getAvailableCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}

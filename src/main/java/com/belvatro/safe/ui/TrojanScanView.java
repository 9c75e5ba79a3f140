/*
 * Runs a scan of the device's installed applications on a background thread and shows its progress
 * and outcome on screen. onCreate binds the views, posts the UI timer runnable, creates the result
 * handler and loads the installed-application list, then starts the scan thread and the loading
 * spinner. Scan state lives in private fields: counters, flags, the suspicious and high-risk name
 * lists, the wave frame index and the status log. The helper runnables, threads, handler and
 * listeners reach these fields through the static accessors that take a TrojanScanView. A local
 * scan sets scanning, startCloudScan hands over to cloudChecking, and finishScan stops the
 * animation and timer, writes the report and stores the scan date.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppDialog;
import unnamed.AppDialogBuilder;
import unnamed.AppInfo2;
import unnamed.CheckTimeStore;
import unnamed.CloudScanThread2;
import unnamed.DialogDismissListener;
import unnamed.DialogNoListener;
import unnamed.DialogYesListener;
import unnamed.ScanButtonListener;
import unnamed.ScanCancelListener2;
import unnamed.ScanQuitOkListener;
import unnamed.ScanResultHandler;
import unnamed.ScanRunnable;
import unnamed.ScanStopListener;
import unnamed.ScanTickRunnable;
import unnamed.SettingsPrefs;
import unnamed.TitleBackListener3;

public class TrojanScanView extends Activity {
	MyTitleView titleView;
	public PackageManager packageManager; // 包管理器
	/**
	 * Raw list from getInstalledApplications(0); its size is the total that finishScan compares
	 * scannedCount against to decide whether the whole device was covered.
	 */
	public List installedApps; // 手机上安装的应用程序
	private CheckTimeStore scanner;
	/**
	 * Read and written from helper classes through setScannedCount and nextScannedCount; reaching
	 * installedApps.size() is what finishScan treats as a complete scan.
	 */
	private int scannedCount = 0; // 已经扫描的应用程序个数
	private boolean finished = false; // 扫描是否完成
	private boolean cancelRequested = false; // 扫描过程中请求取消
	/**
	 * Set true by startScan before its thread starts and cleared by finishScan or startCloudScan;
	 * onKeyDown tests it together with cloudChecking to decide whether leaving needs confirmation.
	 */
	private boolean scanning = false; // 是否正在扫描中
	TextView statusText = null; // 状态文本框
	public TextView resultText = null; // 结果文本框
	public TextView countText = null; // 计数文本框
	TextView reportText = null; // 报告文本框
	/**
	 * Set by startCloudScan; while true the back key still opens the quit confirmation even though
	 * scanning is false.
	 */
	private boolean cloudChecking = false; // 正在联网检测
	public Button actionButton = null; // 操作按钮
	public Button cancelButton = null; // 取消按钮
	private boolean stopped = false; // 扫描被停止
	/**
	 * Holds the ScanResultHandler created in onCreate; it is null until then, so getHandler
	 * returns null if called earlier.
	 */
	private Handler handler = null; // 事件处理
	private ImageView waveImage = null; // 波动背景图片框
	private ImageView loadingImage = null; // 加载动画图片框
	/**
	 * Four wave frames, so an index used on this array is valid only from 0 to 3.
	 */
	private final int[] waveDrawables = { R.drawable.sy_anti_wave1,
			R.drawable.sy_anti_wave2, R.drawable.sy_anti_wave3,
			R.drawable.sy_anti_wave4 };
	private int waveIndex = 0; // 扫描波动的背景动画索引
	/**
	 * Package names of suspicious apps; markDanger adds a name only if it is neither here nor in
	 * trojanList.
	 */
	private ArrayList dangerList = new ArrayList(); // 可疑程序列表
	/**
	 * Package names of high-risk apps; markTrojan moves a name here from dangerList, so through
	 * these two methods a name sits in at most one list and never twice.
	 */
	private ArrayList trojanList = new ArrayList(); // 高危程序列表

	/**
	 * Created during construction on the main thread, so runnables posted to it run on the UI
	 * thread's looper and may touch views.
	 */
	public Handler uiHandler = new Handler(); // UI处理器
	/**
	 * Built in a field initializer, so it already holds this activity before onCreate posts it;
	 * finishScan removes it from uiHandler.
	 */
	public Runnable updateRunnable = new ScanTickRunnable(this); // 扫描计时器
	private Thread cloudThread; // 云端扫描线程
	/**
	 * Assigned by startRotation and cancelled in finishScan.
	 */
	public RotateAnimation rotateAnimation; // 旋转动画
	/**
	 * Lines are appended oldest first; refreshStatusLog displays only the newest eight.
	 */
	private ArrayList statusLog; // 状态记录，为了界面查看方便
	/**
	 * indexOfAppInfo casts every element to AppInfo2, so storing any other type here makes a
	 * lookup throw ClassCastException.
	 */
	private ArrayList appInfoList; // 应用信息列表

	/**
	 * Views and listeners are set up first, then the timer, handler, package list and first status
	 * line, and last the scanner, scan thread and spinner.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.trojanscanview);

		titleView = (MyTitleView) this.findViewById(R.id.common_title);
		titleView.setLeftClickListener(new TitleBackListener3(this));

		statusText = (TextView) findViewById(R.id.scaning_name);
		resultText = (TextView) findViewById(R.id.scan_result);
		actionButton = (Button) findViewById(R.id.scan_btn);

		waveImage = (ImageView) findViewById(R.id.Imageview02);
		loadingImage = (ImageView) findViewById(R.id.Imageview04);
		countText = (TextView) findViewById(R.id.scan_num);
		reportText = (TextView) findViewById(R.id.scaning_retport);

		actionButton.setOnClickListener(new ScanButtonListener(this)); // 设置点击监听器

		cancelButton = (Button) findViewById(R.id.dialog_noti_cancel); // 取消按钮
		cancelButton.setOnClickListener(new ScanStopListener(this));

		statusLog = new ArrayList(); // 初始化扫描步骤滚动文本框
		appInfoList = new ArrayList(); // 初始化应用程序信息列表

		// uiHandler runs on the main looper, so this runnable cannot fire until onCreate returns;
		// everything assigned later in this method is ready when it first runs.
		uiHandler.postDelayed(updateRunnable, 200); // 启动UI定时器

		handler = new ScanResultHandler(this); // 初始化消息处理器

		packageManager = getPackageManager(); // 获取包管理器
		// Flag 0 asks for no extra metadata; the list is read once here, so apps installed during
		// the scan are not counted.
		installedApps = packageManager.getInstalledApplications(0); // 获取已安装软件列表

		statusLog.add(getResources().getString(R.string.scaning_ready));
		refreshStatusLog(); // 添加状态描述

		/** 以上为初始化 */

		scanner = new CheckTimeStore(this); // 初始化本地扫描器句柄
		// The scanner field is assigned just before this call, so it is in place when the scan
		// thread starts.
		startScan(); // 开始扫描
		// Runs after startScan, so for a short window the thread is already running while
		// rotateAnimation is still null; finishScan wraps its cancel in a try.
		startRotation(loadingImage);
	}   

	// 以下静态方法供扫描线程、消息处理器及监听器等外部类访问本界面状态
	public static int incrementWaveIndex(TrojanScanView view) {
		// Pre-increment: with waveIndex at 2 this stores and returns 3, and nothing here wraps it
		// back to 0.
		return ++view.waveIndex;
	}

	/**
	 * Like the other setters below, returns the value just stored, so a caller can assign and use
	 * it in one expression.
	 */
	public static int setWaveIndex(TrojanScanView view, int index) {
		view.waveIndex = index;
		return index;
	}

	public static boolean markTrojan(TrojanScanView view, String packageName) {
		return view.markTrojan(packageName);
	}

	public static boolean setCancelRequested(TrojanScanView view, boolean cancelRequested) {
		view.cancelRequested = cancelRequested;
		return cancelRequested;
	}

	public static int setScannedCount(TrojanScanView view, int count) {
		view.scannedCount = count;
		return count;
	}

	public static boolean markDanger(TrojanScanView view, String packageName) {
		return view.markDanger(packageName);
	}

	public static boolean setCloudChecking(TrojanScanView view, boolean cloudChecking) {
		view.cloudChecking = cloudChecking;
		return cloudChecking;
	}

	public static int[] getWaveDrawables(TrojanScanView view) {
		return view.waveDrawables;
	}

	public static int getWaveIndex(TrojanScanView view) {
		return view.waveIndex;
	}

	public static int indexOfAppInfo(TrojanScanView view, String packageName) {
		return view.indexOfAppInfo(packageName);
	}

	public static boolean setFinished(TrojanScanView view, boolean finished) {
		view.finished = finished;
		return view.finished;
	}

	public static ImageView getWaveImage(TrojanScanView view) {
		return view.waveImage;
	}

	public static boolean isScanning(TrojanScanView view) {
		return view.scanning;
	}

	public static boolean isCancelRequested(TrojanScanView view) {
		return view.cancelRequested;
	}

	public static boolean isCloudChecking(TrojanScanView view) {
		return view.cloudChecking;
	}

	public static ArrayList getTrojanList(TrojanScanView view) {
		return view.trojanList;
	}

	public static ArrayList getDangerList(TrojanScanView view) {
		return view.dangerList;
	}

	public static int getScannedCount(TrojanScanView view) {
		return view.scannedCount;
	}

	public static ArrayList getAppInfoList(TrojanScanView view) {
		return view.appInfoList;
	}

	public static ArrayList getStatusLog(TrojanScanView view) {
		return view.statusLog;
	}

	public static void refreshStatusLog(TrojanScanView view) {
		view.refreshStatusLog();
	}

	public static boolean isFinished(TrojanScanView view) {
		return view.finished;
	}

	public static void finishScan(TrojanScanView view) {
		view.finishScan();
	}

	public static void startCloudScan(TrojanScanView view) {
		view.startCloudScan();
	}

	// 返回当前已扫描个数后再加一
	public static int nextScannedCount(TrojanScanView view) {
		return view.scannedCount++;
	}

	public static Handler getHandler(TrojanScanView view) {
		return view.handler;
	}

	public static CheckTimeStore getScanner(TrojanScanView view) {
		return view.scanner;
	}

	public static boolean isStopped(TrojanScanView view) {
		return view.stopped;
	}

	/**
	 * Each call starts a new thread; scanning is set first so a back key pressed at once already
	 * sees a scan in progress.
	 */
	public void startScan() { // 开始扫描
		scanning = true;
		Thread scanThread = new Thread(new ScanRunnable(this)); // 创建扫描线程
		scanThread.start(); // 启动扫描线程
	}

	private void finishScan() {
		try {
			// Any exception here, such as a NullPointerException while rotateAnimation is
			// unassigned, is swallowed so the report below is still written.
			rotateAnimation.cancel();
			loadingImage.setVisibility(View.GONE);
		} catch (Exception e) {
		}

		// Labels change only for a complete scan. Example: with 120 apps installed and 120
		// scanned, one suspicious app gives immediately_option and cancel, and none gives
		// restart_scan and back. With 80 of 120 scanned both labels stay as they were.
		if (scannedCount >= installedApps.size()) {
			if (trojanList.size() > 0 || dangerList.size() > 0) {
				actionButton.setText(R.string.immediately_option);
				cancelButton.setText(R.string.cancel);
			} else {
				actionButton.setText(R.string.restart_scan);
				cancelButton.setText(R.string.back);
			}
		}
		// Clearing scanning lets the back key leave directly unless a cloud check is still
		// running.
		scanning = false;

		// Keeps the timer runnable from being run again after the scan.
		uiHandler.removeCallbacks(updateRunnable); // 移除UI定时器

		statusText.setVisibility(View.GONE);
		resultText.setText(R.string.scaning_over);
		// Three lines, each a string resource followed by its count: scanned, high-risk,
		// suspicious.
		reportText.setText(getResources().getString(R.string.scaning_count)
				+ scannedCount + "\n"
				+ getResources().getString(R.string.trojan_count)
				+ trojanList.size() + "\n"
				+ getResources().getString(R.string.danger_count)
				+ dangerList.size());
		reportText.setVisibility(View.VISIBLE);

		// java.sql.Date extends java.util.Date, so SimpleDateFormat accepts it; the pattern gives
		// year-month-day in the default time zone.
		Date date = new Date(System.currentTimeMillis());
		SettingsPrefs.setLastScanDate(this,
				new SimpleDateFormat("yyyy-MM-dd").format(date));
	}

	private void startCloudScan() { // 开始云端扫描
		statusLog.add(getResources().getString(R.string.cloud_spite_checking));
		refreshStatusLog();
		// Passes the busy state from the local scan to the cloud check; onKeyDown still treats the
		// screen as busy because it tests both flags.
		scanning = false;
		cloudChecking = true;
		countText.setText(R.string.app_cloud_scan);
		// Each call replaces cloudThread with a new thread.
		cloudThread = new CloudScanThread2(this);
		cloudThread.start(); // 启动云端扫描线程
	}

	/**
	 * Builds the status text by walking statusLog from the end. Example: with 10 entries it shows
	 * entries 10 down to 3, newest on top and joined by newlines; with none the text is empty. It
	 * also hides reportText, so calling it after finishScan hides the report again.
	 */
	private void refreshStatusLog() {
		int j;
		statusText.setVisibility(View.VISIBLE);
		reportText.setVisibility(View.GONE);
		int i = statusLog.size() - 1;
		String statusString = "";
		for (j = 0; i >= 0 && j < 8; i--, j++) {
			if (statusString.length() > 0) {
				statusString += "\n";
			}
			// Elements are cast to String; a non-String entry throws ClassCastException.
			statusString += (String) statusLog.get(i);
		}
		statusText.setText(statusString);
	}

	/**
	 * The activity keeps each dialog by id after first creation, so these builders run once per
	 * id; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AppDialog dlg = null;
		AppDialogBuilder builder;
		switch (id) {
		case 1: // 联网查毒确认对话框
			View customView = LayoutInflater.from(this).inflate(
					R.layout.prompt, null);
			TextView promptInfo = (TextView) customView
					.findViewById(R.id.prompt_text);
			promptInfo.setText(R.string.cloud_spite_confirm);
			promptInfo.setTextColor(getResources().getColor(R.color.text_bg));
			CheckBox checkBox = (CheckBox) customView
					.findViewById(R.id.prompt_checkbox);
			checkBox.setTextColor(getResources().getColor(R.color.text_bg));
			builder = new AppDialogBuilder(this);
			dlg = builder
					.setTitle(R.string.notify_title)
					.setView(customView)
					.setNeutralButton(R.string.yes,
							new DialogYesListener(this, checkBox))
					.setNegativeButton(R.string.no, new DialogNoListener(this))
					.setOnDismissListener(new DialogDismissListener(this))
					.create();
			break;

		case 2: // 正在扫描中点击返回键确定退出的对话框
			builder = new AppDialogBuilder(this);
			dlg = builder
					.setTitle(R.string.notify_title)
					.setMessage(R.string.quit_scan_confrim)
					.setPositiveButton(R.string.ok, new ScanQuitOkListener(this))
					.setNegativeButton(R.string.cancel,
							new ScanCancelListener2(this)).create();
			break;
		}
		return dlg;
	}

	/**
	 * Only the first event of a back press is handled; auto-repeats and other keys go straight to
	 * super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (scanning || cloudChecking) {
				showDialog(2); // 正在扫描，返回键确定退出
				// Returning false without calling super keeps the activity open while the dialog
				// asks.
				return false;
			}
			// When idle, finish() is called and the event then still passes on to super.
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Returns true only when the name is newly added to trojanList. Example: "x" only in
	 * dangerList is removed there and appended to trojanList, giving true; a second call finds it
	 * in trojanList and returns false. A null name throws NullPointerException.
	 */
	private boolean markTrojan(String appName) {
		int i, j;
		for (i = 0; i < dangerList.size(); i++) {
			if (appName.equals(dangerList.get(i))) {
				dangerList.remove(i);
				break;
			}
		}
		for (j = 0; j < trojanList.size(); j++) { // 遍历trojanList队列，如果在病毒应用列表中没找到
													// 该高危病毒应用的包名，则添加到病毒应用列表trojanList
			if (appName.equals(trojanList.get(j))) {
				break;
			}
		}

		// j equal to the size means the loop ran to the end without a break, so no match was
		// found.
		if (j >= trojanList.size()) {
			trojanList.add(appName);
			return true;
		}
		return false;
	}

	/**
	 * Returns false when the name is already high-risk or already suspicious, so a suspicious
	 * verdict never downgrades a high-risk one; true only for a new entry.
	 */
	private boolean markDanger(String appName) {
		int i, j;
		for (i = 0; i < trojanList.size(); i++) {
			if (appName.equals(trojanList.get(i))) {
				return false;
			}
		}
		
		for (j = 0; j < dangerList.size(); j++) { // 遍历dangerList队列，如果在可疑应用列表中没找到
													// 该病毒应用的包名，则添加到可疑应用列表dangerList
			if (appName.equals(dangerList.get(j))) {
				break;
			}
		}
		if (j >= dangerList.size()) {	
			dangerList.add(appName);		
			return true;
		}
		return false;
	}

	/**
	 * Linear search for the first AppInfo2 whose package name equals the argument, returning its
	 * index, or -1 when none matches or the list is empty.
	 */
	private int indexOfAppInfo(String packageName) {
		int size;
		int i;

		size = appInfoList.size();
		if (size > 0) { // 应用信息列表不为空
			for (i = 0; i < size; i++) {
				if (((AppInfo2) appInfoList.get(i)).getPackageName().equals(
						packageName)) {
					return i; // 查找对应的应用包，返回索引值
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
	}

	// 启动加载图标的无限旋转动画
	private void startRotation(ImageView v) {
		// One full turn about the view's centre (0.5 of its own width and height), linear, 1800 ms
		// per turn, repeating until finishScan cancels it; setFillAfter keeps the last
		// transformation.
		rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1800);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(true);
		v.startAnimation(rotateAnimation);
	}
}

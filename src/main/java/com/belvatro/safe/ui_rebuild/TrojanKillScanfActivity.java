/*
 * Runs an app-and-storage virus scan screen and hands the results to TrojanKillResultActivity.
 * onCreate starts a spinning icon, reads the "scan_flag" extra and calls initViews. initViews
 * loads the installed-application list and a VersionInfo, then starts either a storage scan rooted
 * at "/sdcard" or a fast scan, each on a new thread built from a helper class. Those helpers and
 * ScanHandler reach the private counters, flags and four package-name lists through the static
 * accessor methods at the end of the class. finishScan saves a log, opens the result screen and
 * closes this one.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.ActivityTracker;
import unnamed.AppInfo;
import unnamed.AppPreferences;
import unnamed.VersionInfo;
import unnamed.ScanTitleBackListener;
import unnamed.ScanButtonClickListener;
import unnamed.FastScanRunnable;
import unnamed.PathScanRunnable;
import unnamed.ScanHandler;
import unnamed.WholeScanThread;
import unnamed.CancelDialogNegativeListener;
import unnamed.CancelDialogPositiveListener;
import unnamed.LogUtil;
import unnamed.ScanLogDb;
import unnamed.ScanResultAdapter;

public class TrojanKillScanfActivity extends Activity {
	/**
	 * Captured in initViews and handed out through getProgressLayoutParams and getProgressWidth.
	 */
	private ViewGroup.LayoutParams progressLayoutParams;
	private int progressWidth;
	public ScanResultAdapter adapter = null;
	public LinearLayout scanLayout;
	MyTitleView titleView;
	public TextView statusText;
	TextView countText;
	TextView totalText;
	public Button actionButton;
	public RotateAnimation rotateAnimation;
	private Thread scanThread;
	public boolean wholeScan = false;
	private int scannedCount = 0;// 已扫描程序数目
	private boolean cancelled = false;
	private boolean resultReady = false;
	/**
	 * True while a scan thread runs: onKeyDown then shows the cancel dialog instead of closing,
	 * and finishScan clears it.
	 */
	private boolean scanRunning = false;

	/**
	 * Set in onDestroy and exposed through isDestroyed, so code off the UI thread can see that the
	 * screen is gone.
	 */
	private boolean destroyed = false;
	private boolean pendingScan = false;

	private boolean stopRequested = false;

	/**
	 * Counts names added to the trojan list and the danger list together; the clear methods
	 * subtract their list sizes from it.
	 */
	int dangerCount;
	int suspectCount;
	private ArrayList appInfos;
	private VersionInfo cloudScanner;
	private ArrayList scannedItems;
	/**
	 * Package names per verdict; each mark method adds a name at most once to its own list.
	 */
	private ArrayList suspectList = new ArrayList();
	private ArrayList safeList = new ArrayList();
	private ArrayList dangerList = new ArrayList();
	private ArrayList trojanList = new ArrayList();
	private ProgressBar scanProgress = null;
	private ProgressBar wholeProgress = null;
	private ImageView loadingIcon = null;

	public HashMap appMap = null;

	private List sdcardFiles = new ArrayList();

	/**
	 * Directories for the storage scan: startSdcardScan seeds it with "/sdcard", and background
	 * code reads it through getScanPaths.
	 */
	private List scanPaths = new ArrayList();

	int progress = 0;

	/**
	 * Infected files found by the storage scan, shown instead of scannedCount while sdcardScan is
	 * set.
	 */
	private int virusFound = 0;

	public List installedApps;
	/**
	 * sdcardScan picks the counter shown by updateCounts, while sdcardMode decides whether
	 * finishScan adds the storage lines to the summary; startSdcardScan sets both, and its
	 * unmounted fallback clears both.
	 */
	public boolean sdcardScan;
	boolean sdcardMode;

	/**
	 * Built during field initialisation on the thread that creates the activity, so messages
	 * posted to it from scan threads run on that thread.
	 */
	public Handler handler = new ScanHandler(this);

	public PackageManager packageManager;

	/**
	 * Inflates with no parent and no attaching, leaving placement to the caller; helpers reach it
	 * through inflateLayoutFor.
	 */
	private View inflateLayout(int p_id) {
		LayoutInflater li = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View _v = li.inflate(p_id, null, false);

		return _v;
	}

	private void startRotation(ImageView v) {
		this.rotateAnimation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		this.rotateAnimation.setInterpolator(new LinearInterpolator());
		this.rotateAnimation.setDuration(1800L);
		// The icon spins around its own centre, one turn every 1800 ms, until it is cleared.
		this.rotateAnimation.setRepeatCount(Animation.INFINITE);
		this.rotateAnimation.setFillAfter(true);
		v.startAnimation(this.rotateAnimation);
	}

	@SuppressWarnings("unchecked")
	private boolean markSuspect(String packageName) {
		boolean res = false;
		int n = this.safeList.size();
		String str = null;
		int i = 0;
		while (i < n) {
			str = (String) this.safeList.get(i);
			if (packageName.equals(str))
				return res;
			i++;
		}
		// This loop ends with i == n only when the name is absent, which the check below relies
		// on.
		n = this.suspectList.size();
		i = 0;
		while (i < n) {
			str = (String) this.suspectList.get(i);
			if (packageName.equals(str)) {
				break;
			}
			i++;
		}
		if (i >= n) {
			this.suspectList.add(packageName);
			this.suspectCount += 1;
			res = true;
		}
		return res;
	}

	/**
	 * Safe overrides suspect: any suspect entry for the name is removed and suspectCount drops by
	 * one, even when the name is already safe. Returns true only when the safe list grows.
	 * Example: suspect ["b"], safe []: markSafe("b") leaves suspect empty, suspectCount 0, safe
	 * ["b"], and returns true.
	 */
	private boolean markSafe(String packageName) {
		boolean res = false;
		int n = this.suspectList.size();
		String str = null;
		int i = 0;
		while (i < n) {
			str = (String) this.suspectList.get(i);
			if (packageName.equals(str)) {
				this.suspectList.remove(i);
				this.suspectCount -= 1;
				break;
			}
			i += 1;
		}
		n = this.safeList.size();
		i = 0;
		while (i < n) {
			str = (String) this.safeList.get(i);
			if (packageName.equals(str)) {
				break;
			}
			i += 1;
		}
		if (i >= n) {
			this.safeList.add(packageName);
			res = true;
		}
		return res;
	}

	@SuppressWarnings("unchecked")
	private boolean markTrojan(String packageName) {
		boolean res = false;
		Log.i("haha", "mTrojanListApp");
		int n = this.dangerList.size();
		String str = null;
		int i = 0;
		while (i < n) {
			str = (String) this.dangerList.get(i);
			if (packageName.equals(str)) {
				this.dangerList.remove(i);
				break;
			}
			i += 1;
		}
		n = this.trojanList.size();
		i = 0;
		while (i < n) {
			str = (String) this.trojanList.get(i);
			if (packageName.equals(str)) {
				break;
			}
			i += 1;
		}
		if (i >= n) {
			this.trojanList.add(packageName);
			this.dangerCount += 1;
			res = true;
		}
		return res;
	}

	@SuppressWarnings("unchecked")
	private boolean markDanger(String packageName) {
		boolean res = false;
		String str = null;
		int n = this.trojanList.size();
		int i = 0;
		while (i < n) {
			str = (String) this.trojanList.get(i);
			if (packageName.equals(str))
				return res;
			i += 1;
		}
		n = this.dangerList.size();
		i = 0;
		while (i < n) {
			str = (String) this.dangerList.get(i);
			if (packageName.equals(str)) {
				break;
			}
			i += 1;
		}
		if (i >= n) {
			this.dangerList.add(packageName);
			this.dangerCount += 1;
			res = true;
		}
		return res;
	}

	/**
	 * Linear search by package name over appInfos, returning the first match's position, or -1
	 * when there is no match or the list is empty; the clear methods use the index to reset stored
	 * AppInfo entries.
	 */
	private int findAppIndex(String packageName) {
		int n = this.appInfos.size();
		if (n > 0) {
			int i = 0;
			while (i < n) {
				if (((AppInfo) this.appInfos.get(i)).getPackageName().equals(packageName))
					return i;
				i += 1;
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Must run after setContentView and after onCreate has set wholeScan, because it looks views
	 * up by id and branches on wholeScan to pick the scan.
	 */
	private void initViews() {
		this.scanLayout = ((LinearLayout) findViewById(2131231756));

		this.statusText = ((TextView) findViewById(2131231751));
		this.countText = ((TextView) findViewById(2131231752));
		this.totalText = ((TextView) findViewById(2131231753));
		this.actionButton = ((Button) findViewById(2131231755));
		this.actionButton.setOnClickListener(new ScanButtonClickListener(this));
		this.scanProgress = ((ProgressBar) findViewById(2131231754));
		this.wholeProgress = ((ProgressBar) findViewById(2131230928));
		// Invisible, not gone, so the bar keeps its space in the layout while hidden.
		this.scanProgress.setVisibility(View.INVISIBLE);
		// The bar's original params and width are kept so helpers can read them through the
		// accessors while the scan runs.
		this.progressLayoutParams = this.scanProgress.getLayoutParams();
		this.progressWidth = this.progressLayoutParams.width;
		this.packageManager = getPackageManager();
		// Flag 0 asks for no extra metadata; the list is read once here and left public for the
		// scan helpers.
		this.installedApps = this.packageManager.getInstalledApplications(0);
		this.scannedItems = new ArrayList();
		updateCounts();
		this.appInfos = new ArrayList();
		// Loaded before either scan starts, because the scan helpers reach it through
		// getCloudScanner.
		this.cloudScanner = new VersionInfo(this);
		this.cloudScanner.load();
		if (this.wholeScan) {
			this.statusText.setText(2131429278);
			runWholeScan();
		} else {
			this.statusText.setText(2131429277);
			LogUtil.debug("haha", "cloudscan0");
			startFastScan();
		}
	}

	void runWholeScan() {
		startSdcardScan();
	}

	/**
	 * Shows the storage-hit count during a storage scan and the scanned-app count otherwise, and
	 * always shows dangerCount plus suspectCount as the total. Example: dangerCount 2 and
	 * suspectCount 1 display as "3".
	 */
	private void updateCounts() {
		if (this.sdcardScan)
			this.countText
					.setText(getString(2131429282, new Object[] { Integer
							.valueOf(this.virusFound) }));
		else
			this.countText
					.setText(getString(2131429281, new Object[] { Integer
							.valueOf(this.scannedCount) }));
		this.totalText
				.setText(getString(2131429283,
						new Object[] { "" + (this.dangerCount + this.suspectCount) }));
	}

	// 快速扫描
	public void startFastScan() {
		this.sdcardScan = false;
		this.scanRunning = true;
		new Thread(new FastScanRunnable(this)).start();
	}

	/**
	 * "mounted" is the value of Environment.MEDIA_MOUNTED; only then is the path queue reset and
	 * seeded with "/sdcard" for the first PathScanRunnable. Without storage it falls back to the
	 * fast scan, clears sdcardMode so finishScan leaves out the storage lines, and shows a long
	 * toast.
	 */
	private void startSdcardScan() {
		this.sdcardMode = true;
		this.sdcardScan = true;
		if (Environment.getExternalStorageState().equals("mounted")) {
			this.sdcardFiles.clear();
			this.scanPaths.clear();
			this.scanPaths.add("/sdcard");
			scanPath((String) this.scanPaths.get(0));
		} else {
			// startFastScan resets sdcardScan itself, so the displayed counter switches back to
			// scanned apps.
			startFastScan();
			this.sdcardMode = false;
			Toast.makeText(this, getResources().getString(2131428118), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Each call starts a separate thread for one directory and marks the scan as running.
	 */
	public void scanPath(String path) {
		this.scanRunning = true;
		new Thread(new PathScanRunnable(this, path)).start();
	}

	/**
	 * Resets stopRequested and sets pendingScan and the status text on the calling thread before
	 * WholeScanThread starts; the thread is kept in scanThread.
	 */
	private void startWholeScan() {
		updateCounts();
		this.scanRunning = false;
		this.stopRequested = false;
		this.pendingScan = true;
		this.statusText.setText(2131429280);

		this.scanThread = new WholeScanThread(this);
		this.scanThread.start();
	}

	private void showCancelling() {
		this.statusText.setText(2131429279);
		this.actionButton.setText(2131428538);
	}

	/**
	 * Resets the AppInfo of each listed package to state 0 with an empty virus name and
	 * description and saves it; names with no AppInfo are skipped. dangerCount falls by the list
	 * size, undoing one increment per entry: dangerCount 5 with two trojans becomes 3.
	 */
	private void clearTrojanList() {
		Iterator i = this.trojanList.iterator();
		String packageName = null;
		while (i.hasNext()) {
			packageName = (String) i.next();
			int index = findAppIndex(packageName);
			if (index >= 0) {
				((AppInfo) this.appInfos.get(index)).setState(0);
				((AppInfo) this.appInfos.get(index)).setVirusName("");
				((AppInfo) this.appInfos.get(index)).setVirusDescription("");
				((AppInfo) this.appInfos.get(index)).save(this);
			}
		}
		this.adapter.refresh(0);
		// Must come before clear(), which would make the size zero.
		this.dangerCount -= this.trojanList.size();
		this.trojanList.clear();
	}

	/**
	 * Same reset for the danger list, with the adapter refreshed once per entry; dangerCount falls
	 * by the list size before the list is emptied.
	 */
	private void clearDangerList() {
		Iterator i = this.dangerList.iterator();
		String packageName = null;
		while (i.hasNext()) {
			packageName = (String) i.next();
			int index = findAppIndex(packageName);
			if (index >= 0) {
				((AppInfo) this.appInfos.get(index)).setState(0);
				((AppInfo) this.appInfos.get(index)).setVirusName("");
				((AppInfo) this.appInfos.get(index)).setVirusDescription("");
				((AppInfo) this.appInfos.get(index)).save(this);
			}
			this.adapter.refresh(0);
		}
		this.dangerCount -= this.dangerList.size();
		this.dangerList.clear();
	}

	/**
	 * Stores the current time and the version of a fresh VersionInfo as the last-scan data.
	 */
	void saveScanStatus(Context context) {
		AppPreferences.setLastScanTime(context, System.currentTimeMillis());
		AppPreferences.setVirusDbVersion(context, new VersionInfo(context).getVersion());
	}

	/**
	 * Builds a text summary, starting with the storage lines in sdcard mode only and then the app
	 * and list lines. It stores the scan date, saves a log entry, opens the result screen and
	 * closes this one.
	 */
	private void finishScan() {
		saveScanStatus(this);
		this.scanProgress.setProgress(100);
		this.scanRunning = false;
		StringBuffer summary = new StringBuffer();
		if (this.sdcardMode) {
			summary.append(getString(R.string.backup_enter_code_message) + this.virusFound
					+ getString(2131428033) + "\n"
					+ getResources().getString(2131428026) + this.safeList.size()
					+ getString(2131428033) + "\n"
					+ getResources().getString(2131428027)
					+ this.suspectList.size() + getString(2131428033) + "\n");
		}
		summary.append(getResources().getString(2131428024) + this.scannedCount
				+ getString(2131428033) + "\n"
				+ getResources().getString(2131428025) + this.trojanList.size()
				+ getString(2131428033) + "\n"
				+ getResources().getString(2131428028) + this.dangerList.size()
				+ getString(2131428033));
		
		// java.sql.Date extends java.util.Date, so SimpleDateFormat can format it; the day string
		// and the 24-hour timestamp come from the same instant.
		Date d = new Date(System.currentTimeMillis());
		
		AppPreferences.setLastScanDate(this, new SimpleDateFormat("yyyy-MM-dd").format(d));
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 24小时
		
		StringBuffer logData = new StringBuffer();
		
		LogUtil.info("haha",
				"ScanLogDb.buildLogData(mTrojanListApp) = "
						+ ScanLogDb.buildLogData(this.trojanList));
		LogUtil.info("haha",
				"ScanLogDb.buildLogData(mDangerListApp) = "
						+ ScanLogDb.buildLogData(this.dangerList));
		
		// Log data joins the trojan and danger lists with "&&"; a whole scan also appends "#AND#"
		// and the safe and suspect lists in the same form.
		if (this.wholeScan) {
			logData.append(ScanLogDb.buildLogData(this.trojanList) + "&&"
					+ ScanLogDb.buildLogData(this.dangerList));
			logData.append("#AND#" + ScanLogDb.buildLogData(this.safeList) + "&&"
					+ ScanLogDb.buildLogData(this.suspectList));
		} else {
			logData.append(ScanLogDb.buildLogData(this.trojanList) + "&&"
					+ ScanLogDb.buildLogData(this.dangerList));
		}
		LogUtil.info("haha", "str = " + summary.toString());
		LogUtil.info("haha", "data = " + logData.toString());

		ScanLogDb.saveLog(this, this.wholeScan ? "whole_scan" : "fast_scan", format
				.format(d), summary.toString(), logData.toString());

		Intent i = new Intent(this, TrojanKillResultActivity.class);
		i.putExtra("from_statue", 1);
		// all_count adds scanned apps and storage hits: 40 apps and 3 infected files give 43.
		i.putExtra("all_count", this.scannedCount + this.virusFound);
		startActivity(i);
		// Closing here keeps the back key on the result screen from returning to a finished scan.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(2130903318);
		this.loadingIcon = ((ImageView) findViewById(R.id.app_lock_dialog_block));
		startRotation(this.loadingIcon);
		// initial title bar
		this.titleView = new MyTitleView(this);
		this.titleView.setTitle(2131427419);
		this.titleView.setBackListener(new ScanTitleBackListener(this));
		// initial fields
		this.wholeScan = getIntent().getBooleanExtra("scan_flag", false);
		this.adapter = new ScanResultAdapter(this);
		// initial all
		initViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 2, the cancel prompt opened by onKeyDown, builds a dialog; any other id returns
		// null.
		Dialog dialog = null;
		AlertDialogBuilder dialogBuilder = null;
		switch (id) {
		case 2:
			dialogBuilder = new AlertDialogBuilder(this);
			dialogBuilder.setTitle(2131427895);
			dialogBuilder.setMessage(2131428547);
			dialogBuilder.setPositiveButton(2131427479, new CancelDialogPositiveListener(this));
			dialogBuilder.setNegativeButton(2131427478, new CancelDialogNegativeListener(this));
			dialog = dialogBuilder.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.destroyed = true;
		ActivityTracker.remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so a held key does not repeat it. While scanning,
		// the cancel dialog opens and the event never reaches super, so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (this.scanRunning) {
				showDialog(2);
				return false;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These static methods let helper classes read and change private state. The increment methods
	 * return the value before incrementing, so virusFound 4 returns 4 and becomes 5. The set
	 * methods return the value they store.
	 */
	public static View inflateLayoutFor(TrojanKillScanfActivity mTrojanKillActivity,
			int layoutId) {
		return mTrojanKillActivity.inflateLayout(layoutId);
	}

	public static boolean isScanRunning(TrojanKillScanfActivity trojanKillScanfActivity) {
		return trojanKillScanfActivity.scanRunning;
	}

	public static boolean setScanRunning(TrojanKillScanfActivity trojanKillScanfActivity,
			boolean b) {
		trojanKillScanfActivity.scanRunning = b;
		return b;
	};

	public static VersionInfo getCloudScanner(
			TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.cloudScanner;
	}

	public static List getScanPaths(TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.scanPaths;
	}

	public static int incrementVirusFound(
			TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.virusFound++;
	}

	public static int getVirusFound(TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.virusFound;
	}

	public static ArrayList getScannedItems(
			TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.scannedItems;
	}

	public static int getScannedCount(TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.scannedCount;
	}

	public static int incrementScanned(TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.scannedCount++;
	}

	public static boolean isCancelled(TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.cancelled;
	}

	public static int findAppIndexFor(TrojanKillScanfActivity mTrojanKillActivity,
			String packageName) {
		return mTrojanKillActivity.findAppIndex(packageName);
	}

	public static boolean markTrojanFor(TrojanKillScanfActivity mTrojanKillActivity,
			String packageName) {
		return mTrojanKillActivity.markTrojan(packageName);
	}

	public static boolean markDangerFor(TrojanKillScanfActivity mTrojanKillActivity,
			String packageName) {
		return mTrojanKillActivity.markDanger(packageName);
	}

	public static boolean markSuspectFor(TrojanKillScanfActivity mTrojanKillActivity,
			String packageName) {
		return mTrojanKillActivity.markSuspect(packageName);
	}

	public static boolean markSafeFor(TrojanKillScanfActivity mTrojanKillActivity,
			String packageName) {
		return mTrojanKillActivity.markSafe(packageName);
	}

	public static boolean setPendingScan(
			TrojanKillScanfActivity mTrojanKillActivity, boolean b) {
		mTrojanKillActivity.pendingScan = b;
		return b;
	}

	public static boolean setStopRequested(
			TrojanKillScanfActivity mTrojanKillActivity, boolean b) {
		mTrojanKillActivity.stopRequested = b;
		return b;
	}

	public static boolean isDestroyed(TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.destroyed;
	}

	public static boolean setResultReady(
			TrojanKillScanfActivity mTrojanKillActivity, boolean b) {
		mTrojanKillActivity.resultReady = b;
		return b;
	}

	public static boolean isResultReady(TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.resultReady;
	}

	public static ArrayList getAppInfos(TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.appInfos;
	}

	public static ProgressBar getScanProgress(
			TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.scanProgress;
	}

	public static ProgressBar getWholeProgress(
			TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.wholeProgress;
	}

	public static ViewGroup.LayoutParams getProgressLayoutParams(
			TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.progressLayoutParams;
	}

	public static int getProgressWidth(
			TrojanKillScanfActivity mTrojanKillActivity) {
		return mTrojanKillActivity.progressWidth;
	}

	public static void refreshCountsFor(
			TrojanKillScanfActivity mTrojanKillActivity) {
		mTrojanKillActivity.updateCounts();
	}

	public static void showCancellingFor(
			TrojanKillScanfActivity mTrojanKillActivity) {
		mTrojanKillActivity.showCancelling();
	}

	public static void startWholeScanFor(
			TrojanKillScanfActivity mTrojanKillActivity) {
		mTrojanKillActivity.startWholeScan();
	}

	public static void finishScanFor(TrojanKillScanfActivity mTrojanKillActivity) {
		mTrojanKillActivity.finishScan();
	}

	public static void clearDangerListFor(
			TrojanKillScanfActivity mTrojanKillActivity) {
		mTrojanKillActivity.clearDangerList();
	}

	public static void clearTrojanListFor(
			TrojanKillScanfActivity mTrojanKillActivity) {
		mTrojanKillActivity.clearTrojanList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}

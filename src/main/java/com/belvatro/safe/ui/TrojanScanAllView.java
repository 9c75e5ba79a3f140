/*
 * Runs a full trojan scan on screen: files under /sdcard when storage is mounted, installed apps
 * otherwise, with an optional cloud pass. onCreate wires the views, starts a delayed refresh task,
 * records the installed app list, logs a ready line and calls startScan, which hands the work to
 * background threads. Those workers report back through the static accessors, which read and
 * change counters, flags and four result lists; a path or package is kept in only one of its two
 * risk lists. showScanResult stops the spinner and refresh, writes the summary and saves the scan
 * date. Back presses while any scan is running open a quit confirmation instead of closing.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Toast;

import com.belvatro.safe.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppDialogBuilder;
import unnamed.AppInfo2;
import unnamed.CheckTimeStore;
import unnamed.CloudScanThread;
import unnamed.ConfirmYesListener;
import unnamed.InstalledAppsScanTask;
import unnamed.PathScanTask;
import unnamed.PromptDismissListener;
import unnamed.PromptNoListener;
import unnamed.QuitCancelListener;
import unnamed.QuitOkListener;
import unnamed.ScanButtonListener;
import unnamed.ScanCancelListener;
import unnamed.ScanHandler;
import unnamed.ScanRefreshTask;
import unnamed.ScanTitleListener;
import unnamed.SettingsPrefs;

public class TrojanScanAllView extends Activity {
	MyTitleView titleView;
    private CheckTimeStore            checkTimeStore;
    private ArrayList logLines;
    private ArrayList scanItems;
    private Thread          scanThread;
    private int             scannedCount = 0;
    private boolean         scanPaused   = false;
    private boolean         cloudStarted = false;
    private boolean         scanning     = false;
    TextView      scanNameText = null;
    public TextView      scanResultText = null;
    public TextView      scanNumText = null;
    TextView      reportText   = null;    
    private boolean         cloudScanning = false;
    public PackageManager   packageManager;
    public List         installedApps;
    public Button      scanButton = null;
    public Button      cancelButton = null;
    private boolean         cloudEnabled = false;    
    private Handler         uiHandler = null;
    public RotateAnimation rotateAnimation;
    private ImageView  scanIcon = null;
    private ImageView  rotateIcon = null;
    /**
     * Four frame drawables, exposed to outside code together with scanIndex.
     */
    private final int  waveImages[] = {
    		R.drawable.sy_anti_wave1,
    		R.drawable.sy_anti_wave2,
    		R.drawable.sy_anti_wave3,
    		R.drawable.sy_anti_wave4
    		};
    /**
     * nextScanIndex pre-increments this and returns the new value, unlike nextScannedCount and
     * nextFileCount, which return the value before increment.
     */
    private int        scanIndex = 0;
    
    private ArrayList dangerApks    = new ArrayList();
    private ArrayList trojanApks    = new ArrayList();
    private ArrayList dangerApps    = new ArrayList();
    private ArrayList trojanApps    = new ArrayList();

    /**
     * Main-thread handler for refreshTask; onCreate posts it after 200 ms and showScanResult
     * removes any pending run.
     */
    public Handler handler= new Handler();
	public Runnable refreshTask = new ScanRefreshTask(this);
    
    public static int nextScanIndex(TrojanScanAllView view) {
		return ++view.scanIndex;
	}

	public static int setScanIndex(TrojanScanAllView view, int scanIndex) {
		view.scanIndex = scanIndex;
		return scanIndex;
	}

	/**
	 * One full turn about the view's centre every 1.8 s with a steady linear rate, repeated until
	 * rotateAnimation.cancel in showScanResult.
	 */
	private void startRotation(ImageView img) {
        this.rotateAnimation = new RotateAnimation(0.0F,
                360.0F,
                Animation.RELATIVE_TO_SELF,
                0.5F,
                Animation.RELATIVE_TO_SELF,
                0.5F);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());
        this.rotateAnimation.setDuration(1800L);
        this.rotateAnimation.setRepeatCount(Animation.INFINITE);
        this.rotateAnimation.setFillAfter(true);
        img.startAnimation(this.rotateAnimation);
    }
	
	public static boolean markTrojanApp(TrojanScanAllView view, String packageName) {
		return view.markTrojanApp(packageName);
	}

	public static boolean setCloudStarted(TrojanScanAllView view, boolean cloudStarted) {
		view.cloudStarted = cloudStarted;
		return cloudStarted;
	}

	public static int setScannedCount(TrojanScanAllView view, int scannedCount) {
		view.scannedCount = scannedCount;
		return scannedCount;
	}

	public static boolean markDangerApp(TrojanScanAllView view, String packageName) {
		return view.markDangerApp(packageName);
	}

	public static boolean setCloudScanning(TrojanScanAllView view,
			boolean cloudScanning) {
		view.cloudScanning = cloudScanning;
		return cloudScanning;
	}

	/**
	 * Trojan status wins over danger: the path is first dropped from dangerApks if present, then
	 * added to trojanApks unless already there. Returns true only when newly added. Example: after
	 * markDangerApk("x"), calling this moves x so dangerApks is empty, trojanApks holds x and the
	 * result is true; a second call returns false.
	 */
	private boolean markTrojanApk(String path)
    {
    	for (int i=0; i<dangerApks.size(); i++) {
    		if (path.equals(dangerApks.get(i))) {
    			dangerApks.remove(i);
    			break;
    		}
    	}

    	int i=0;
    	for (; i<trojanApks.size(); i++) {
    		if (path.equals(trojanApks.get(i))) 
    			break;
    	}
    	if (i >= trojanApks.size()) {
    		trojanApks.add(path);
    		return true;
    	}

    	return false;
    }

	public static int[] getWaveImages(TrojanScanAllView view) {
		return view.waveImages;
	}

	public static int getScanIndex(TrojanScanAllView view) {
		return view.scanIndex;
	}

	public static int setFileCount(TrojanScanAllView view, int fileCount) {
		view.fileCount = fileCount;
		return fileCount;
	}

	/**
	 * Mounted storage clears both path lists and starts a worker on "/sdcard" as the only queued
	 * path. Without mounted storage only installed apps are scanned; the flag goes false after
	 * that worker starts, and the report later omits the file section.
	 */
	private void scanStorage()
    {
    	sdCardMounted = true;
    	String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
        	pendingPaths.clear();
    	    scanPaths.clear();
    	    scanPaths.add("/sdcard");

    	    scanPath((String)scanPaths.get(0));
    	} else {
    		scanInstalledApps();
    		sdCardMounted = false;
    		Toast.makeText(this, getResources().getString(R.string.sd_not_insert_01),
    				Toast.LENGTH_LONG).show();
    	}
    }

	public static boolean markTrojanApk(TrojanScanAllView view, String path) {
		return view.markTrojanApk(path);
	}

	public static boolean setScanPaused(TrojanScanAllView view, boolean scanPaused) {
		view.scanPaused = scanPaused;
		return scanPaused;
	}

	/**
	 * Refuses paths already listed as trojans and paths already listed as danger, so it returns
	 * true only for a path new to both lists.
	 */
	private boolean markDangerApk(String path)
    {
		for (int i=0; i<trojanApks.size(); i++) {
    		if (path.equals(trojanApks.get(i))) 
    			return false;
    	}

		int i=0;
    	for (; i<dangerApks.size(); i++) {
    		if (path.equals(dangerApks.get(i))) 
    			break;
    	}
    	if (i >= dangerApks.size()) {
    		dangerApks.add(path);
    		return true;
    	}

    	return false;
    }

	public static ImageView getScanIcon(TrojanScanAllView view) {
		return view.scanIcon;
	}

	/**
	 * Any exception from stopping the animation is swallowed so the report below is still written.
	 */
	private void showScanResult() {
		try {
			rotateAnimation.cancel();
			rotateIcon.setVisibility(View.GONE);
		} catch (Exception e) {
		}
		
		// Button labels change only when every installed app has been counted and no scan paths
		// remain: action and cancel if anything was flagged, restart and back if nothing was.
		if (!(scannedCount < installedApps.size()
				|| scanPaths.size() > 0)) {
			if ((trojanApks.size() > 0
					|| dangerApks.size() > 0
					|| trojanApps.size() > 0
					|| dangerApps.size() >  0)) {
				scanButton.setText(R.string.immediately_option);
				cancelButton.setText(R.string.cancel);
			} else {
				scanButton.setText(R.string.restart_scan);
				cancelButton.setText(R.string.back);
			}
		}
		
		scanning = false;
		handler.removeCallbacks(refreshTask);

		scanNameText.setVisibility(View.GONE);
		scanResultText.setText(R.string.scaning_over);
		StringBuffer sb = new StringBuffer();
		sb.append("\n" + getResources().getString(R.string.scaning_count_app) 
				+ scannedCount + "\n"
				+ getResources().getString(R.string.trojan_count) + trojanApps.size() + "\n"
				+ getResources().getString(R.string.danger_count) + dangerApps.size());
		// The file counts are added only when storage was mounted for this scan.
		if (sdCardMounted == true)
			sb.append(getString(R.string.scaning_count)
				+ fileCount
				+ "\n"
				+ getResources().getString(R.string.trojan_apk_count)
				+ trojanApks.size() + "\n"
				+ getResources().getString(R.string.danger_apk_count)
				+ dangerApks.size());

		reportText.setText(sb.toString());
		reportText.setVisibility(View.VISIBLE);

		// Saves today's date as yyyy-MM-dd through SettingsPrefs; java.sql.Date is a
		// java.util.Date, so SimpleDateFormat accepts it.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String preDate = sdf.format(date);
		SettingsPrefs.setLastScanDate(this, preDate);
	}

	public static boolean markDangerApk(TrojanScanAllView view, String path) {
		return view.markDangerApk(path);
	}

	/**
	 * Same rule as markTrojanApk, applied to package names in dangerApps and trojanApps.
	 */
	private boolean markTrojanApp(String packageName)
    {
    	for (int i=0; i<dangerApps.size(); i++) {
    		if (packageName.equals(dangerApps.get(i))) {
    			dangerApps.remove(i);
    			break;
    		}
    	}

    	int i=0;
    	for (; i<trojanApps.size(); i++)
    		if (packageName.equals(trojanApps.get(i)))
    			break;
    	if (i >= trojanApps.size()) {
    		trojanApps.add(packageName);
    		return true;
    	}

    	return false;
    }

	public static int indexOfApp(TrojanScanAllView view, String path) {
		return view.indexOfApp(path);
	}

	/**
	 * Appends a log line, sets cloudScanning before the thread starts and keeps the thread in
	 * scanThread.
	 */
	private void startCloudScan()
    {
    	logLines.add(getResources().getString(
    			R.string.cloud_spite_checking));
        updateLogText();
        cloudScanning = true;
        scanNumText.setText(R.string.app_cloud_scan);

        scanThread = new CloudScanThread(this);
        scanThread.start();
    }

	public static boolean isScanning(TrojanScanAllView view) {
		return view.scanning;
	}

	private boolean markDangerApp(String packageName)
    {
    	for (int i=0; i<trojanApps.size(); i++) {
    		if (packageName.equals(trojanApps.get(i))) 
    			return false;
    	}

    	int i=0;
    	for (; i<dangerApps.size(); i++) {
    		if (packageName.equals(dangerApps.get(i))) 
    			break;
    	}
    	if (i >= dangerApps.size()) {
    		dangerApps.add(packageName);
    		return true;
    	}

    	return false;
    }

	/**
	 * Linear search of scanItems by package name; every element is cast to AppInfo2. Returns -1
	 * both for an empty list and when nothing matches.
	 */
	private int indexOfApp(String packageName)
    {
        int count = this.scanItems.size();

        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {
            	AppInfo2 app = (AppInfo2)this.scanItems.get(i);
                if (app.getPackageName().equals(packageName))
                    return i;
            }

            return -1;
        }

        return -1;
    }

	public static Handler getUiHandler(TrojanScanAllView view) {
		return view.uiHandler;
	}

	// shows the latest log lines, newest first
	private void updateLogText()
    {
        // Showing the log hides the report, so the two texts swap in and out of view.
        this.scanNameText.setVisibility(View.VISIBLE);
        this.reportText.setVisibility(View.GONE);
        String buf = "";
        int limit = 8;
        int count = 0;
        // Walks from the newest line back for at most eight entries; with ten lines it shows
        // indices 9 down to 2.
        int i = this.logLines.size() - 1;
        while ((i >= 0) && (count < limit))
        {
            if (buf.length() > 0)
                buf = buf + "\n";
            buf = buf + (String)this.logLines.get(i);
            count++;
            i--;
        }
        this.scanNameText.setText(buf);
    }

	public static boolean isCloudStarted(TrojanScanAllView view) {
		return view.cloudStarted;
	}

	public static List getScanPaths(TrojanScanAllView view) {
		return view.scanPaths;
	}

	public static boolean isCloudScanning(TrojanScanAllView view) {
		return view.cloudScanning;
	}

	public static ArrayList getTrojanApks(TrojanScanAllView view) {
		return view.trojanApks;
	}

	public static ArrayList getDangerApks(TrojanScanAllView view) {
		return view.dangerApks;
	}

	public static ArrayList getTrojanApps(TrojanScanAllView view) {
		return view.trojanApps;
	}

	public static ArrayList getDangerApps(TrojanScanAllView view) {
		return view.dangerApps;
	}

	public static ArrayList getLogLines(TrojanScanAllView view) {
		return view.logLines;
	}

	public static void refreshLog(TrojanScanAllView view) {
		view.updateLogText();
	}

	public static int getScannedCount(TrojanScanAllView view) {
		return view.scannedCount;
	}

	public static int getFileCount(TrojanScanAllView view) {
		return view.fileCount;
	}

	/**
	 * Set true at the start of each scanStorage call and false only when storage is not mounted.
	 */
	boolean sdCardMounted = true;
	private List pendingPaths = new ArrayList();
	/**
	 * Directories still queued; a non-empty list keeps showScanResult from treating the scan as
	 * finished.
	 */
	private List scanPaths = new ArrayList();
	private int fileCount = 0;

	public static boolean isScanPaused(TrojanScanAllView view) {
		return view.scanPaused;
	}

	public static void showScanResult(TrojanScanAllView view) {
		view.showScanResult();
	}

	public static void startCloudScan(TrojanScanAllView view) {
		view.startCloudScan();
	}

	/**
	 * Sets scanning before the worker thread starts, so onKeyDown sees the scan as running at
	 * once.
	 */
	public void scanInstalledApps() {
		scanning = true;
		new Thread(new InstalledAppsScanTask(this)).start();
	}

	public void scanPath(String path) {
		scanning = true;
		new Thread(new PathScanTask(this, path)).start();
	}

	/**
	 * Post-increment: returns the count before it rises; nextFileCount works the same way.
	 */
	public static int nextScannedCount(TrojanScanAllView trojanScanAllView) {
		return trojanScanAllView.scannedCount++;
	}

	public static ArrayList getScanItems(TrojanScanAllView trojanScanAllView) {
		return trojanScanAllView.scanItems;
	}

	public static CheckTimeStore getChecker(TrojanScanAllView trojanScanAllView) {
		return trojanScanAllView.checkTimeStore;
	}

	public void startScan() {
		scanStorage();		
	}

	public static boolean isCloudEnabled(TrojanScanAllView trojanScanAllView) {
		return trojanScanAllView.cloudEnabled;
	}

	public static int nextFileCount(TrojanScanAllView trojanScanAllView) {
		return trojanScanAllView.fileCount ++;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.trojanscanview);
        titleView = (MyTitleView) findViewById(R.id.common_title);
        titleView.setLeftClickListener(new ScanTitleListener(this));
        // All views must be bound before startScan, because the workers and showScanResult write
        // to them.
        this.scanNameText = ((TextView)findViewById(R.id.scaning_name));
        this.scanResultText = ((TextView)findViewById(R.id.scan_result));
        this.scanButton = ((Button)findViewById(R.id.scan_btn));
        this.scanIcon = ((ImageView)findViewById(R.id.Imageview02));
        this.rotateIcon = ((ImageView)findViewById(R.id.Imageview04));
        this.scanNumText = ((TextView)findViewById(R.id.scan_num));
        this.reportText = ((TextView)findViewById(R.id.scaning_retport));
        this.scanButton.setOnClickListener(new ScanButtonListener(this));
        this.cancelButton = ((Button)findViewById(R.id.dialog_noti_cancel));
        cancelButton.setOnClickListener(new ScanCancelListener(this));

        // The log and item lists exist only from here on; the accessors that return them give null
        // before onCreate.
        this.logLines = new ArrayList();
        this.scanItems = new ArrayList();

        handler.postDelayed(refreshTask, 200);
        uiHandler = new ScanHandler(this);
        
        packageManager = getPackageManager();
		// installedApps is captured once here; its size is the target that showScanResult compares
		// scannedCount against.
		installedApps = packageManager.getInstalledApplications(0);
        logLines.add(getResources().getString(R.string.scaning_ready));

        updateLogText();
        checkTimeStore = new CheckTimeStore(this);
        // The scan starts before the spinner, and refreshTask was already posted above.
        startScan();

        startRotation(rotateIcon);
	}

    /**
     * Id 2 asks whether to quit a running scan. Id 1 asks about the cloud check, with a checkbox
     * handed to ConfirmYesListener and listeners for no and dismiss. Any other id gives no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog d;
        
        switch (id)
        {
        case 2:
        	d = new AppDialogBuilder(this).
        		setTitle(R.string.notify_title).
        		setMessage(R.string.quit_scan_confrim).
        		setPositiveButton(R.string.ok, new QuitOkListener(this)).
        		setNegativeButton(R.string.cancel, new QuitCancelListener(this)).
        		create();
        	break;
        case 1:
            LayoutInflater li = LayoutInflater.from(this);
            View vPrompt = li.inflate(R.layout.prompt, null);
            TextView tvText = (TextView)vPrompt.findViewById(R.id.prompt_text);
            tvText.setText(R.string.cloud_spite_confirm);
            tvText.setTextColor(getResources().getColor(R.color.text_bg));
            CheckBox cbNoMoreShow = (CheckBox)vPrompt.findViewById(R.id.prompt_checkbox);
            cbNoMoreShow.setTextColor(getResources().getColor(R.color.text_bg));

            d = new AppDialogBuilder(this).
	            setTitle(R.string.notify_title).
	    		setView(vPrompt).
	            setNeutralButton(R.string.yes, new ConfirmYesListener(this, cbNoMoreShow)).
	            setNegativeButton(R.string.no, new PromptNoListener(this)).
	            setOnDismissListener(new PromptDismissListener(this)).
	            create();
        	break;
        default :
            return null;
        }
        return d;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled. While any local or cloud scan runs it shows dialog
        // 2 and returns without reaching the superclass, so the activity stays open; otherwise it
        // finishes and then still passes the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK
            && event.getRepeatCount() == 0)
        {
        	if (this.scanning || this.cloudScanning == true) {
        		showDialog(2);
        		return false;
        	}
        	finish();
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}

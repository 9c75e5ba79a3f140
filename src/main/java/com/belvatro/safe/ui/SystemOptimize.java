/*
 * Runs an optimisation dashboard that opens a separate screen for each tool row. Its text and icon
 * views are public, so helper classes can update them. The one-key button restarts every other
 * running package found by ScanHelper, cleans caches and then sends message 1000 to the handler.
 * SystemOptimizeInitThread starts once in onCreate and SystemOptimizeRefreshThread starts on every
 * onResume. A battery receiver is registered in onCreate and unregistered in onDestroy. Static
 * accessors expose progress, clickAction, the rotation helper and the battery row to those
 * helpers.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.SystemOptimizeInitThread;
import unnamed.SystemOptimizeHandler;
import unnamed.SystemOptimizeRefreshThread;
import unnamed.SystemOptimizeBatteryReceiver;
import unnamed.CacheCleaner;
import unnamed.ProcessDetailItem;
import unnamed.SettingsPrefs;
import unnamed.ScanHelper;

public class SystemOptimize extends Activity implements OnClickListener {
	
	public TextView memoryLeftText;

	public TextView phoneLeftText;

	public TextView sdLeftText;
	
	private Button oneKeyButton;
	
	private MyView memoryClearView;
	
	private MyView cacheClearView;
	
	private MyView softApkManagerView;
	
	private MyView bootSpeedView;
	
	private MyView rubbishFileView;
	
	private MyView batteryOptimizeView;

    private ArrayList runningProcesses;
    
    PackageManager packageManager;
	
	/**
	 * Which action the last click started: 0 for the one-key button, 6 for battery, -1 otherwise;
	 * read through getClickAction.
	 */
	private int clickAction = -1;
	
	private int progress = 0;
	
	public ImageView memoryStorIcon = null;
	
	public ImageView phoneStorIcon = null;
		
	public ImageView sdStorIcon = null;
	
	public Handler handler = new SystemOptimizeHandler(this);

	@Override
	protected void onCreate(Bundle icicle) {
		// The theme must be set before super.onCreate and setContentView so that the window and
		// views are built with it.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(icicle);
		setContentView(R.layout.system_optimize_main);
		
		bindViews();
		
		// batteryReceiver is a field set during construction, so it already exists here.
		// Battery-changed is a sticky broadcast, so the receiver gets the current state as soon as
		// it is registered.
		registerReceiver(batteryReceiver, 
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		packageManager = getPackageManager();
		new SystemOptimizeInitThread(this).start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that is not registered throws IllegalArgumentException; the
		// empty catch ignores any such failure.
		try {
			unregisterReceiver(batteryReceiver);
		} catch (Exception e) {
		}
	}	

    /**
     * Rotates the image from 0 to angle degrees about its own centre over 2.5 seconds; fillAfter
     * keeps it at the final angle after the animation ends.
     */
    private void startRotation(ImageView imageView, float angle) {
        RotateAnimation rotate = new RotateAnimation( 0, angle,
                Animation.RELATIVE_TO_SELF, 0.5f,  
                Animation.RELATIVE_TO_SELF, 0.5f);  
        rotate.setDuration(2500); 
        rotate.setFillAfter(true);
        imageView.startAnimation(rotate);
    }
    
    public void bindViews() {
    	
    	memoryLeftText = (TextView) findViewById(R.id.second_memory_left_text);
    	phoneLeftText = (TextView) findViewById(R.id.second_phone_left_text);
    	sdLeftText = (TextView) findViewById(R.id.second_sd_left_text);
    	
    	oneKeyButton = (Button) findViewById(R.id.second_one_key_autostart);
    	
    	// A negative platform value from SettingsPrefs shrinks the one-key button's text to size
    	// 12; other values keep the size from the layout.
    	int platForm = SettingsPrefs.getPlatform(this);
    	if(platForm < 0){
    		oneKeyButton.setTextSize(12);
    	}

    	memoryStorIcon = (ImageView) findViewById(R.id.memory_stor);
    	phoneStorIcon = (ImageView) findViewById(R.id.phone_stor);
    	sdStorIcon = (ImageView) findViewById(R.id.sd_stor);
    	
    	oneKeyButton.setOnClickListener(this);
    	
    	memoryClearView = (MyView) findViewById(R.id.second_memory_clear);
		memoryClearView.setInfoText(getResources().getString(R.string.now_task_deal));
		
		cacheClearView = (MyView) findViewById(R.id.second_cache_clear);
		cacheClearView.setInfoText(getResources().getString(R.string.cache_total));
		
		softApkManagerView = (MyView) findViewById(R.id.second_soft_apk_manager);
		softApkManagerView.setInfoText(getResources().getString(R.string.can_move_software));
		
		bootSpeedView = (MyView) findViewById(R.id.second_boot_speed);
		bootSpeedView.setInfoText(getResources().getString(R.string.can_boot_speed));
		
		rubbishFileView = (MyView) findViewById(R.id.second_rubbish_file);
		batteryOptimizeView = (MyView) findViewById(R.id.second_battery_optimize);
		rubbishFileView.setInfoText(getResources().getString(R.string.rubbish_file_size));
		
		memoryClearView.setOnClickListener(this);
		cacheClearView.setOnClickListener(this);
		softApkManagerView.setOnClickListener(this);
		bootSpeedView.setOnClickListener(this);
		rubbishFileView.setOnClickListener(this);		
		batteryOptimizeView.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
		// Reset on every click so a stale value never survives; only the one-key and battery
		// branches set it.
		clickAction = -1;
    	int viewId = v.getId();
    	Intent intent = new Intent();
    	switch (viewId) {
		case R.id.second_one_key_autostart:
			clickAction = 0;
			cleanProcesses();
            
			break;

		case R.id.second_memory_clear:
			intent.setClass(SystemOptimize.this, TaskView.class);
			
			break;
		case R.id.second_cache_clear:
			intent.setClass(SystemOptimize.this, CacheListView.class);
			break;
		case R.id.second_soft_apk_manager:
			intent.setClass(SystemOptimize.this, SoftWareManager.class);
			break;
		case R.id.second_boot_speed:
			intent.setClass(SystemOptimize.this, AutoStartList.class);
			intent.putExtra("action", 0);
			break;
		case R.id.second_rubbish_file:
				intent.setClass(SystemOptimize.this, VestigeFileList.class);
			break;
		case R.id.second_battery_optimize:
			intent.setClass(SystemOptimize.this, BatteryView.class);
			clickAction = 6;
			break;	
		default:
			break;
		}
		// The one-key branch reaches this point with an intent that names no class; whatever
		// startActivity throws is ignored by the empty catch.
		try {
			startActivity(intent);
		} catch (Exception e) {
		}		
	}

	/**
	 * Message id 1 repeats the one-key clean; any other id is ignored.
	 */
	public void onTaskDone(int msgId) {
        if (msgId == 1) {
            cleanProcesses();
        }
	}

	public static int getProgress(SystemOptimize sop) {
		return sop.progress;
	}
	
	public static int setProgress(SystemOptimize sop, int progress) {
		sop.progress = progress;
		return progress;
	}
	
	public static int getClickAction(SystemOptimize sop) {
		return sop.clickAction;
	}
	
	public static void rotateIcon(SystemOptimize sop, ImageView imageView, float angle) {
		sop.startRotation(imageView, angle);
	}
	
	public static MyView getBatteryOptimizeView(SystemOptimize sop) {
		return sop.batteryOptimizeView;
	}
	
	   @Override
	    protected void onResume() {
	        super.onResume();
	        
			// A new refresh thread starts on every resume, including the first one right after
			// onCreate.
			new SystemOptimizeRefreshThread(this).start();
	    }
	   
	    /**
	     * Rescans running processes and calls restartPackage for each package except the one named
	     * by the literal, then cleans caches. An exception ends the loop early and is swallowed.
	     * The cache clean and message 1000 still follow because they sit outside the try.
	     */
	    private void cleanProcesses() {
	        try {
	            // The previous scan's list is cleared before it is replaced by a fresh one.
	            if (runningProcesses != null) { 
	                runningProcesses.clear();
	            }
	            runningProcesses = new ScanHelper(this).getRunningProcesses();

	            if (runningProcesses != null) {	            
		            ActivityManager mActivityManager = (ActivityManager)
		                    getSystemService(Context.ACTIVITY_SERVICE);
		            
			        for (Iterator it = runningProcesses.iterator(); it.hasNext(); )
			        {
			            ProcessDetailItem detailItem = (ProcessDetailItem) it.next();	            			            
			            if (!detailItem.getPackageName().equals("com.belvatro.safe")) {
			            	mActivityManager.restartPackage(detailItem.getPackageName());
			            }
			        }	            
	            }
	            
	        } catch (Exception e) {
	        }
    		CacheCleaner.clean(this);
	        handler.sendEmptyMessage(1000);
	    }	   
	    
        BroadcastReceiver batteryReceiver = new SystemOptimizeBatteryReceiver(this);
}

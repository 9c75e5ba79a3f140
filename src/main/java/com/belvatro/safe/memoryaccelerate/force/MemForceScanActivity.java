/*
 * Runs the one-tap acceleration scan screen. Normally onCreate registers ScanReceiver, builds the
 * views, loads the MemoryManager item list and starts a ScanThread under a looping scan-line
 * animation. Launched with the finish extra, it instead forwards the result extras to
 * MemForceResultActivity when result is true and closes. Scan progress lives in fields such as
 * scanIndex, processedCount, elapsedTime and cleanList, which the static getters and setters
 * expose to code holding the activity, and onResume posts message 3 to ScanHandler.
 */
package com.belvatro.safe.memoryaccelerate.force;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.memoryaccelerate.MemAccActivity;
import com.belvatro.safe.memoryaccelerate.MemoryUtil;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;

import unnamed.ScanHandler;
import unnamed.ScanReceiver;
import unnamed.ScanTitleBackListener;
import unnamed.ScanTitleButtonListener;
import unnamed.ScanStartClickListener;
import unnamed.ScanStopClickListener;
import unnamed.ScanCleanupClickListener;
import unnamed.ScanLineAnimationListener;
import unnamed.ScanArrowAnimationListener;
import unnamed.ScanThread;
import unnamed.MemoryManager;
import unnamed.ProtectManager;
import unnamed.ActivityLauncher;
import unnamed.PrefUtils;
import unnamed.ScanHelper;
import unnamed.Analytics;

/**
 * 一键加速扫描界面
 * 
 */
public class MemForceScanActivity extends AbstractActivity
{
        /**
         * The scanning, idle and finished state panes; initViews shows only scanningLayout and
         * hides the other two.
         */
        private RelativeLayout idleLayout;
        private RelativeLayout finishedLayout;
        private RelativeLayout scanningLayout;

        private FrameLayout rootLayout;

        private MyTitleView titleView;
        private LinearLayout startLayout;
        private LinearLayout stopLayout;
        private LinearLayout cleanupButtonLayout;
        private LinearLayout cleanupLayout;

        private TextView statusText;
        private TextView countText;
        
        private ImageView resultArrowImage;
        private ImageView scanLineImage;

        private Context context;
        private BroadcastReceiver receiver;
        private float screenHeight;
        /**
         * Written only through setElapsedTime and read only through getElapsedTime; no method of
         * this class touches it directly.
         */
        private long elapsedTime;
        private ArrayList processList;
        private ArrayList cleanList;
        private MemoryManager memoryManager;
        private ScanHelper scanHelper;
        
        private int processedCount;

        /**
         * Starts true and is cleared only by stopScanAnimation; isRunning exposes it.
         */
        private boolean running = true;
        /**
         * Guards startScan so a second call while scanning starts no new thread; initData and
         * onDestroy set it back to false.
         */
        private boolean scanning;
        /**
         * Reset to 0 by initData; nextScanIndex returns the current value and then adds one, so
         * two calls from 0 return 0 and 1 and leave it at 2.
         */
        private int scanIndex = 0;
        
        private ProtectManager protectManager;
        
        private Handler handler = new ScanHandler(this);

        public static int getScanIndex(MemForceScanActivity activity)
        {
                return activity.scanIndex;
        }

        /**
         * Each setter returns the value it stored, so a caller can assign and use it in one
         * expression.
         */
        public static int setProcessedCount(MemForceScanActivity activity, int i)
        {
                activity.processedCount = i;
                return i;
        }

        public static long setElapsedTime(
                        MemForceScanActivity activity, long l)
        {
                activity.elapsedTime = l;
                return l;
        }

        public static ArrayList setCleanList(
                        MemForceScanActivity activity, ArrayList arraylist)
        {
                activity.cleanList = arraylist;
                return arraylist;
        }

        public static int setScanIndex(MemForceScanActivity activity,
                        int i)
        {
                activity.scanIndex = i;
                return i;
        }

        public static RelativeLayout getScanLayout(
                        MemForceScanActivity activity)
        {
                return activity.scanningLayout;
        }

        public static RelativeLayout getIdleLayout(
                        MemForceScanActivity activity)
        {
                return activity.idleLayout;
        }

        /**
         * 扫描完成布局
         */
        public static RelativeLayout getFinishedLayout(
                        MemForceScanActivity activity)
        {
                return activity.finishedLayout;
        }

        /**
         * Builds the title bar with back and gear listeners and finds every view this class uses;
         * it must run before startScan, which animates scanLineImage.
         */
        private void initViews()
        {
        	titleView = new MyTitleView(this);
        	titleView.setTitleText(R.string.mem_acc_result);
        	titleView.setTitleBackgroundColor(Color.rgb(41, 171, 254));
        	titleView.setIconResource(R.drawable.ic_gear_white);
        	titleView.setButtonBackground(R.drawable.back_reverse);
        	titleView.setOnBackClickListener(new ScanTitleBackListener(this));
        	titleView.addRightButton(1, R.drawable.ic_auto_clean_gear,
        			R.drawable.back_reverse, new ScanTitleButtonListener(this));
        	
                scanningLayout = (RelativeLayout) findViewById(R.id.layout_scanning);
                idleLayout = (RelativeLayout) findViewById(R.id.layout_state_idle);
                finishedLayout = (RelativeLayout) findViewById(R.id.layout_state_finish);
                
                scanningLayout.setVisibility(View.VISIBLE);
                idleLayout.setVisibility(View.GONE);
                finishedLayout.setVisibility(View.GONE);
                
                startLayout = (LinearLayout) findViewById(R.id.starths);
                startLayout.setOnClickListener(new ScanStartClickListener(this));
                
                statusText = (TextView) findViewById(R.id.scanstatus);
                countText = (TextView) findViewById(R.id.count);
                
                stopLayout = (LinearLayout) findViewById(R.id.stop);
                stopLayout.setOnClickListener(new ScanStopClickListener(this));
                
                cleanupLayout = (LinearLayout) findViewById(R.id.btcleanup);
                cleanupButtonLayout = (LinearLayout) findViewById(R.id.bottom_end_);
                cleanupButtonLayout.setOnClickListener(new ScanCleanupClickListener(this));
                
                // The cleanup area and its button start hidden and are only reachable later
                // through getCleanupLayout and getCleanupButtonLayout.
                cleanupLayout.setVisibility(View.GONE);
                cleanupButtonLayout.setVisibility(View.GONE);
                
                scanLineImage = (ImageView) findViewById(R.id.scanline);
                resultArrowImage = (ImageView) findViewById(R.id.arrow);
                rootLayout = (FrameLayout) findViewById(R.id.hs_back);
        }

        /**
         * 获取进度状态
         */
        public static TextView getStatusText(MemForceScanActivity activity)
        {
                return activity.statusText;
        }

        /**
         * Resets the scan state and loads what the scan needs, and it must run before startScan:
         * the scan animation reads screenHeight, and with a zero height the line would move from 0
         * to 0 and stay still.
         */
        private void initData()
        {
                scanIndex = 0;
                scanning = false;
                
                protectManager = ProtectManager.getInstance(this);
                scanHelper = new ScanHelper(this);
                
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(
                                displaymetrics);
                screenHeight = displaymetrics.heightPixels;
                
                memoryManager = MemoryManager.getInstance(this);
                // The list comes from MemoryManager's getMemoryItems; onDestroy clears and drops
                // this reference.
                processList = memoryManager.getMemoryItems();
        }

        public static MemoryManager getMemoryManager(
                        MemForceScanActivity activity)
        {
                return activity.memoryManager;
        }

        /**
         * Has an effect only while scanning is false: it starts the scan-line animation, sets the
         * flag, logs an analytics event and starts a ScanThread, so repeated calls start at most
         * one thread until the flag is reset.
         */
        private void startScan()
        {
                if (!scanning)
                {
                        startScanAnimation();
                        scanning = true;
                        Analytics.getInstance(this).onEvent(
                                        "sjjs_12");
                        (new ScanThread(this, null)).start();
                }
        }

        public static TextView getCountText(MemForceScanActivity activity)
        {
                return activity.countText;
        }

        public static ArrayList getCleanList(
                        MemForceScanActivity activity)
        {
                return activity.cleanList;
        }

        public static long getElapsedTime(MemForceScanActivity activity)
        {
                return activity.elapsedTime;
        }

        public static float getScreenHeight(MemForceScanActivity activity)
        {
                return activity.screenHeight;
        }

        public static ArrayList getProcessList(
                        MemForceScanActivity activity)
        {
                return activity.processList;
        }

        public static Handler getHandler(MemForceScanActivity activity)
        {
                return activity.handler;
        }

        public static ProtectManager getProtectManager(
                        MemForceScanActivity activity)
        {
                return activity.protectManager;
        }

        public static ScanHelper getScanHelper(MemForceScanActivity activity)
        {
                return activity.scanHelper;
        }

        public static Context getContext(MemForceScanActivity activity)
        {
                return activity.context;
        }

        public static int nextScanIndex(MemForceScanActivity activity)
        {
                // Post-increment: the caller receives the index from before the step.
                return activity.scanIndex++;
        }

        public static boolean isScanning(MemForceScanActivity activity)
        {
                return activity.scanning;
        }

        public static boolean isRunning(MemForceScanActivity activity)
        {
                return activity.running;
        }

        public static ImageView getScanLineImage(
                        MemForceScanActivity activity)
        {
                return activity.scanLineImage;
        }

        public static LinearLayout getCleanupLayout(
                        MemForceScanActivity activity)
        {
                return activity.cleanupLayout;
        }

        public static LinearLayout getCleanupButtonLayout(
                        MemForceScanActivity activity)
        {
                return activity.cleanupButtonLayout;
        }

        public void startScanAnimation()
        {
                // The scan line moves from its place down by one full screen height each second,
                // easing in and out, then jumps back and repeats forever; on a 1920-pixel screen
                // each pass covers 0 to 1920.
                TranslateAnimation translateanimation = new TranslateAnimation(
                                0.0F, 0.0F, 0.0F, screenHeight);
                //扫描动画时间
                translateanimation.setDuration(1000L);
                //动画重复数，-1表示无限重复
                translateanimation.setRepeatCount(Animation.INFINITE);
                //RESTART, 表示从头开始播放
                translateanimation.setRepeatMode(Animation.RESTART);
                translateanimation
                                .setInterpolator(new AccelerateDecelerateInterpolator());
                translateanimation.setFillAfter(true);
                scanLineImage.setVisibility(View.VISIBLE);
                scanLineImage.startAnimation(translateanimation);
                // The listener is attached after the animation starts and receives the animation
                // itself as well as the activity.
                translateanimation.setAnimationListener(new ScanLineAnimationListener(this,
                                translateanimation));
        }

        public void stopScanAnimation()
        {
                // Clearing running is the only way this class lowers the flag; clearAnimation also
                // ends the endless repeat set in startScanAnimation.
                running = false;
                scanLineImage.setVisibility(View.GONE);
                scanLineImage.clearAnimation();
        }

        public void startArrowAnimation()
        {
                // The arrow moves from a quarter screen above its place to half a screen above,
                // e.g. -480 to -960 on a 1920-pixel screen, with no extra 16 pixels unlike the
                // result screen's arrow.
                TranslateAnimation translateanimation = new TranslateAnimation(
                                0.0F, 0.0F, (float) (-screenHeight / 4F),
                                (float) (-screenHeight / 2F));
                translateanimation.setDuration(1000L);
                translateanimation.setFillAfter(true);
                resultArrowImage.setVisibility(View.VISIBLE);
                resultArrowImage.startAnimation(translateanimation);
                translateanimation.setAnimationListener(new ScanArrowAnimationListener(
                                this));
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent intent)
        {
                // Only request code 8 with RESULT_OK is handled. When the force flow is
                // available and not yet finished, the pending flag is cleared, MemAccActivity is
                // opened and this screen closes. super is called in every case.
                if (requestCode == 8)
                {
                        if (resultCode == RESULT_OK)
                        {
                                if (MemoryUtil.isForceFlowAvailable(this))
                                {
                                        if (!PrefUtils
                                                        .isForceFlowFinished(this))
                                        {
                                                // The pending flag is cleared before MemAccActivity
                                                // is launched, and finish then removes this screen
                                                // so back does not return to it.
                                                PrefUtils.setForceFlowPending(
                                                                this,
                                                                false);
                                                Intent memAccIntent = new Intent();
                                                memAccIntent.setClass(this,
                                                                MemAccActivity.class);
                                                ActivityLauncher.startActivity(
                                                                this,
                                                                memAccIntent);
                                                finish();
                                        }
                                }
                        }
                }
                super.onActivityResult(requestCode, resultCode, intent);
        }

        @Override
        public void onBackPressed()
        {
                // The closed state is stored as the enum's ordinal number, then the default back
                // handling closes the activity.
                MemoryUtil.setForceFlowState(this,
                                MemoryUtil.ForceFlowState.FORCE_FLOW_CLOSE
                                                .ordinal());
                super.onBackPressed();
        }

        @Override
        protected void onCreate(Bundle bundle)
        {
                super.onCreate(bundle);
                setContentView(R.layout.mem_force_scan);
                
                // The finish branch sets up no views, receiver or scan. With result also true it
                // copies the three result extras, ClearedCount defaulting to 0, into an intent for
                // MemForceResultActivity started in a new task; either way this activity then
                // finishes.
                if(getIntent().getBooleanExtra("finish", false))
                {
                 if(getIntent().getBooleanExtra("result", false))
                          {
                                  Intent intent = new Intent(this,MemForceResultActivity.class);
                                  int clearedCount = getIntent().getIntExtra("ClearedCount", 0);
                                  String savedTime = getIntent().getStringExtra("SavedTime");
                                  String clearedPer = getIntent().getStringExtra("ClearedPer");
                          intent.putExtra("ClearedCount", clearedCount);
                          intent.putExtra("SavedTime", savedTime);
                          intent.putExtra("ClearedPer", clearedPer);
                          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          startActivity(intent);
                          }
                 finish();
                 }
                 else
                 {
                // Listens for one app-defined action and for the system's close-dialogs broadcast;
                // the null check keeps a single registration, and onDestroy unregisters it.
                if (receiver == null)
                {
                        IntentFilter intentfilter = new IntentFilter();
                        intentfilter.addAction("com.belvatro.safe.ACTION_START_NEW_PKG");
                        intentfilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                        receiver = new ScanReceiver(this);
                        registerReceiver(receiver, intentfilter);
                }
                // Set before initViews because the listeners built there take this activity, and
                // getContext reads this field.
                context = this;
                initViews();
                initData();
                // Order matters: initViews finds scanLineImage and initData sets screenHeight, and
                // both are needed by the animation that startScan begins.
                startScan();
                 }
        }

        @Override
        public void onDestroy()
        {
                super.onDestroy();
                // Every step is null-checked because the finish branch of onCreate leaves
                // rootLayout, processList and receiver unset.
                if (rootLayout != null)
                        rootLayout.setBackgroundDrawable(null);
                if (processList != null)
                        processList.clear();
                processList = null;
                scanning = false;
                if (receiver != null)
                        unregisterReceiver(receiver);
                receiver = null;
        }

        @Override
        public void onPause()
        {
                super.onPause();
        }

        @Override
        public void onResume()
        {
                super.onResume();
                // Runs on every resume, resetting the background and posting message 3 to
                // ScanHandler. Calling finish inside onCreate makes Android skip onResume, so
                // rootLayout has been found whenever this runs.
                rootLayout.setBackgroundResource(R.drawable.bg_work_hover);
                handler.sendEmptyMessage(3);
        }

        @Override
        public void onStop()
        {
                super.onStop();
        }
}

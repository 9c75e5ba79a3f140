/*
 * Main screen activity whose startup runs through a MainHandler. onCreate sets the layout and
 * starts a MainInitThread unless DebugLog.shouldSkipInit says otherwise. It then posts either
 * StartModeHelper's start message, with obj set to true, or MSG_GUIDE. Many fields are public or
 * exposed through static accessors that take the activity, so helpers built with `this` can read
 * and change its state. Update prompts have two entry points: onNewIntent handles intents flagged
 * by the update notification, and handleIntentOnResume skips one pass after such an intent.
 * onDestroy dismisses what is still showing, unregisters the status receiver and resets static
 * state held by other screens.
 */
package com.belvatro.safe.main.rebuild;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.belvatro.safe.R;
import com.belvatro.safe.data.NewVerData;
import com.belvatro.safe.flowwatch.FlowSimChangeLogic;
import com.belvatro.safe.flowwatch.FlowSimChangeService;
import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.uibase.AbstactFragmentActivity;
import com.belvatro.safe.vipcenter.VipMainActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

import unnamed.ActivityLauncher;
import unnamed.AppState;
import unnamed.BackgroundTask;
import unnamed.BlockSmsCheckListener;
import unnamed.CustomDialog;
import unnamed.CustomDialogBuilder;
import unnamed.DebugLog;
import unnamed.DialogHelper;
import unnamed.ExitCancelListener;
import unnamed.ExitConfirmListener;
import unnamed.GuideJumpListener;
import unnamed.GuideKeyListener;
import unnamed.GuideLaterListener;
import unnamed.GuideStateChecker;
import unnamed.MainHandler;
import unnamed.MainInitThread;
import unnamed.MainServiceConnection;
import unnamed.PushSettings;
import unnamed.ServerApi;
import unnamed.StartModeHelper;
import unnamed.StatsReporter;
import unnamed.StatusReceiver;
import unnamed.UpdateChecker;
import unnamed.UpdateDialog;
import unnamed.UpdateManager;
import unnamed.UsageRecorder;
import unnamed.WarningCancelListener;
import unnamed.WarningConfirmListener;

/**
 * 程序主界面
 */
public class MainActivity extends AbstactFragmentActivity {
    public static int sCurrentMode = -1;
    private PopupWindow mPopupWindow;
    private DialogHelper mDialogHelper;
    public LaunchServices mLaunchService;
    private FragmentManager mFragmentManager;
    private StatusReceiver mDownloadReceiver;
    /**
     * Stays -1 until onCreate reads it from StartModeHelper, and -1 selects the start-message path
     * there.
     */
    public int mStartMode = -1;
    /**
     * When true, onResume skips checkLastUsage and showFirstRunDialog never shows the exit dialog.
     */
    private boolean mFromGuide = false;
    /**
     * Cleared at each onResume and set to true again by startBackgroundTasks.
     */
    private boolean mResumed = false;
    /**
     * Set first thing in onDestroy and exposed through isDestroyed.
     */
    private boolean mDestroyed = false;
    public boolean mIsUpgrading = false;
    public UpdateDialog mUpdateDialog;
    public boolean mIsFirstRun = false;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyyMMdd");
    public ServiceConnection mServiceConnection = new MainServiceConnection(this);

    /**
     * The setters return the value they store, so callers can use them inside an expression.
     */
    public static DialogHelper setDialogHelper(MainActivity mainAct, DialogHelper helper) {
        mainAct.mDialogHelper = helper;
        return helper;
    }

    public static DialogHelper getDialogHelper(MainActivity mainAct) {
        return mainAct.mDialogHelper;
    }

    public static FragmentManager getFragmentManager(MainActivity mainAct) {
        return mainAct.mFragmentManager;
    }

    public static void registerStatusReceiver(MainActivity mainAct) {
        mainAct.registerStatusReceiver();
    }

    public static boolean setFromGuide(MainActivity mainAct, boolean flag) {
        mainAct.mFromGuide = flag;
        return flag;
    }

    public static boolean isDestroyed(MainActivity mainAct) {
        return mainAct.mDestroyed;
    }

    public static SimpleDateFormat getDateFormat(MainActivity mainAct) {
        return mainAct.mDateFormat;
    }



    /**
     * 检查上次使用的时间
     */
    private void checkLastUsage() {
        // Failures in the reminder check are printed and ignored, so they never interrupt
        // onResume.
        try {
            long elapsed = System.currentTimeMillis() - AppState.lastUseTime;
            GuideStateChecker.checkUsageReminder(this);
            boolean resumed = mResumed;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initialisers run before onCreate, so the handler already exists when onCreate posts
     * its first message.
     */
    private Handler mHandler = new MainHandler(this);
    
    public static Handler getHandler(MainActivity mainAct){
    	return mainAct.mHandler;
    }

    public static void completeSetup(MainActivity mainAct) {
        mainAct.applyFirstRunSettings();
    }

    /**********************
     * Lifecycles
     **************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 一、设定布局
        setContentView(R.layout.activity_main);

        // 二、后台初始化
        ensurePermission();

        // 三、页面准备
        mFragmentManager = getSupportFragmentManager();

        // 四、基本数据初始化
        // 检测首次开始的模式
        mStartMode = StartModeHelper.getStartMode(this);
        // A start mode of -1 posts the message id from getStartMessage with obj true. Any other
        // mode posts MSG_GUIDE.
        if (mStartMode == -1) {
            Intent intent = getIntent();
            boolean fromNotify = intent.getBooleanExtra("fromnotify", false);
            // The "fromnotify" extra only adds the "qj_5" statistics event and does not change the
            // message posted.
            if (fromNotify) {
                // 统计从状态栏点击进来
                StatsReporter.onEvent(
                        this, "qj_5");
            }

            int startMessage = StartModeHelper.getStartMessage(this);

            Message msg = mHandler.obtainMessage();

            msg.obj = true;
            msg.what = startMessage;
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendEmptyMessage(MainHandler.MSG_GUIDE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // When a request and its result are both 12, this activity closes as well. Every result is
        // still passed to super.
        if (requestCode == 12 && resultCode == 12) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Dialog id 300 is the exit prompt and 3001 the warning prompt. Any other id is left to
        // the superclass.
        switch (id) {
            case 300:
                dialog = buildExitDialog();
                break;
            case 3001:
                dialog = new CustomDialogBuilder(this).setTitle(R.string.dlg_tip)
                        .setMessage(R.string.adv_warning_msg1)
                        .setPositiveButton(R.string.adv_warning_positive, new WarningConfirmListener(this))
                        .setNegativeButton(R.string.entercancelmainstr, new WarningCancelListener(this)).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Set before anything else is torn down, so code checking isDestroyed during teardown
        // already sees true.
        mDestroyed = true;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
            mUpdateDialog = null;
        }

        // Unregistration is guarded by the null check because registerStatusReceiver may never
        // have run.
        if (mDownloadReceiver != null)
            unregisterReceiver(mDownloadReceiver);

        // for vip center
        VipMainActivity.lastActiveTime = 0;

        // Static references are dropped so they do not outlive this activity.
        if (SystemOptimize.cleanResultAdapter != null) {
            SystemOptimize.cleanResultAdapter = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and records that the exit was by Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GuideStateChecker.setExitByBack(MainActivity.this, Boolean.valueOf(true));
            finish();
        }
        // Back is still passed to super after finish().
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 这里截获的intent是我们填过的extra，记下状态设置
        boolean boolEnterFromNotify = intent.getBooleanExtra(
                "data_update_enter_frm_noti", false);

        // onNewIntent does not call setIntent, so getIntent() still returns the original launch
        // intent. The flag stops handleIntentOnResume from handling that old intent right after
        // this update intent was handled.
        if (boolEnterFromNotify) {
            DebugLog.info("jdoe", "enter frm noti");
            handleUpdateIntent(intent);
            mSkipNextResume = true;
        }
    }

    /**
     * One-shot flag: set by onNewIntent and cleared the next time handleIntentOnResume runs.
     */
    boolean mSkipNextResume;

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.debug("jdoe", "main onPause");
    }

    @Override
    protected void onResume() {
        DebugLog.debug("jdoe", "main onResume");
        Long now = System.currentTimeMillis();
        Long lastUploadTime = StatsReporter.getLastUploadTime(this);
        // A stored upload time of 0 counts as first use and only saves the "tb" time. Otherwise
        // statistics are uploaded once daysBetween reports at least one day.
        if (0L == lastUploadTime) {
            // first use
            StatsReporter.saveTime(this, "tb", now);
        } else {
            long days = StatsReporter.daysBetween(lastUploadTime, now);
            if (days >= 1L) {
                StatsReporter.upload(this);
            }
        }
        // Usage is not checked when the activity came from the guide.
        if (!mFromGuide)
            checkLastUsage();
        mResumed = false;
        super.onResume();
    }

    @Override
    protected void onStart() {
        DebugLog.debug("jdoe", "main onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        DebugLog.debug("jdoe", "main onStop");

        super.onStop();
    }


    private void ensurePermission() {
        // Background initialisation is skipped entirely when DebugLog.shouldSkipInit returns true.
        if (!DebugLog.shouldSkipInit()) {
            startBackgroundInit();
        }
    }

    private void startBackgroundInit() {
        new MainInitThread(this).start();
    }

    private void checkSimChange() {
        if (FlowSimChangeLogic.shouldCheckSim(this)) {
            // An explicit intent, with the "job_check_sim_id" action and FlowSimChangeService set
            // as its class, asks that service for a SIM check.
            Intent intent = new Intent("job_check_sim_id");
            intent.setClass(this, FlowSimChangeService.class);
            startService(intent);
        }
    }

    private void showUpdateDialog(boolean bByNoti, NewVerData data) {
        // Forced updates and entries from the notification always prompt. Because of
        // short-circuiting, shouldPrompt is asked only when neither holds.
        if (data.mForceUpdate || bByNoti || UpdateChecker.shouldPrompt(this, data, false)) {
            UpdateManager.getInstance(this).showUpdate(this, data, true);
        }
    }

    /**
     * 处理更新的入口，1 通知进入，2app进入
     */

    public void handleUpdateIntent(Intent intent) {
        // A null intent is handled like an entry from the app, so the saved version info is used.
        boolean boolEnterFromNotify = false;
        if (intent != null) {
            // 这里截获的intent是我们填过的extra，记下状态设置
            boolEnterFromNotify = intent.getBooleanExtra(
                    "data_update_enter_frm_noti", false);
        }
        NewVerData data = null;
        if (boolEnterFromNotify) {
            data = (NewVerData) intent
                    .getParcelableExtra("data_update_noti_download");

            if (data != null) {
                // Third-party updates count as "qzsj_19" and all others as "qzsj_13".
                if (data.mIsThird) {
                    StatsReporter.onEvent(
                            this, "qzsj_19");
                } else {
                    // 不是第三方更新，才统计更新这个产品
                    StatsReporter.onEvent(
                            this, "qzsj_13");
                }

                String updateDir = "/sdcard/com.belvatro.safe/update/";
                String path = updateDir + data.getFileName();
                // The file name comes from the parcel, so the path is checked before use. For
                // "../x.apk" it resolves to /sdcard/com.belvatro.safe/x.apk, which lacks the
                // update-dir prefix, so downloaded is false and isDownloaded is never called.
                boolean downloaded = isInsideDir(updateDir, path)
                        && UpdateManager.isDownloaded(this, path, data.mVCode);

                if (downloaded) {
                    // Wi-Fi downloads record "qzsj_2" plus 4 or 3. Other non-third-party downloads
                    // record "qzsj_10" plus 12 or 11. Third-party downloads not made over Wi-Fi
                    // record nothing here.
                    if (data.mWifiDown) {
                        StatsReporter.onEvent(
                                this, "qzsj_2");
                        // 安装包已经成功下载
                        if (data.mForceUpdate) {
                            StatsReporter.onEvent(this,
                                    "qzsj_4");
                        } else {
                            StatsReporter.onEvent(this,
                                    "qzsj_3");
                        }
                    } else if (!data.mIsThird) {
                        StatsReporter.onEvent(
                                this, "qzsj_10");
                        // 安装包已经成功下载
                        if (data.mForceUpdate) {
                            StatsReporter.onEvent(this,
                                    "qzsj_12");
                        } else {
                            StatsReporter.onEvent(this,
                                    "qzsj_11");
                        }
                    }
                }
            }
        } else {
            // Entry from the app parses the version info saved by UpdateChecker.
            data = UpdateChecker.parseVersion(UpdateChecker.getSavedInfo(this));
        }

        // Both a missing parcel and a missing URL end the method without a prompt.
        if (data != null && data.mUrl != null) {
            showUpdateDialog(boolEnterFromNotify, data);
        }
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            // Canonical paths resolve ".." and links. The appended separator stops
            // "/sdcard/x/update" from also accepting "/sdcard/x/update2/a.apk". An IOException
            // counts as outside.
            String base = new File(dir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * background run
     */
    public void startBackgroundTasks() {
        // Marks the activity resumed, logs "qj_1", starts BackgroundTask on its own thread, resets
        // VIP activity time, checks the SIM and records "mpa" usage.
        mResumed = true;
        StatsReporter.onEvent(this, "qj_1");
        new Thread(new BackgroundTask(this)).start();
        VipMainActivity.lastActiveTime = 0L;
        checkSimChange();
        new UsageRecorder(this).record("mpa");
    }

    public void handleIntentOnResume() {
        // Handles the current intent unless onNewIntent has just handled one, in which case this
        // pass only clears the flag.
        if (!mSkipNextResume) {
            handleUpdateIntent(getIntent());
        } else {
            mSkipNextResume = false;
        }
    }

    public void showFirstRunDialog() {
        DebugLog.trace(
                "asmith", "isFormNewGuid " + mFromGuide + " service is "
                        + GuideStateChecker.isServiceEnabled(this));
        // The exit dialog appears only when all three conditions hold: the activity did not come
        // from the guide, the service is not enabled and the exit dialog is not disabled.
        if (!mFromGuide && !GuideStateChecker.isServiceEnabled(this)
                && !GuideStateChecker.isExitDialogDisabled(this)) {
            showDialog(300);
        }
    }

    public void syncData() {
        new ServerApi(this).sync(0, false);
    }

    public void applyOptimizeSettings() {
        // Turns push off, then applies with forceApply set only around this call. Resetting it
        // afterwards keeps later apply calls from being forced through the shared static flag.
        PushSettings.setEnabled(this, false);
        PushSettings.forceApply = true;
        PushSettings.apply(this);
        PushSettings.forceApply = false;
    }

    private Dialog buildExitDialog() {
        return new CustomDialogBuilder(this).setTitle(R.string.guide_configguideact)
                .setMessage(R.string.guide_exit).setStyle(1).setPositiveButton(R.string.guide_exit_confirm,
                        new ExitConfirmListener(this)).setNegativeButton(R.string.entercancelmainstr,
                        new ExitCancelListener(this)).create();
    }

    private void applyFirstRunSettings() {
        // Marks the first run as done, force-applies push settings the same way as
        // applyOptimizeSettings, then sets the default mode class name.
        GuideStateChecker.setFirstRunDone(this, true);

        PushSettings.forceApply = true;
        PushSettings.apply(this);
        PushSettings.forceApply = false;

        ActivityLauncher.setDefaultMode(getApplicationContext(),
                R.string.optimize_dialog_title_mode_className_def);
    }

    private void registerStatusReceiver() {
        try {
            // One receiver handles two app-defined actions. Failures are swallowed, leaving the
            // screen without status updates.
            mDownloadReceiver = new StatusReceiver(this, null);
            IntentFilter downloadFilter = new IntentFilter(
                    "com.belvatro.safe.downloadstatusaction");
            downloadFilter
                    .addAction("com.belvatro.safe.refreshpermissionentrystatusaction");
            registerReceiver(mDownloadReceiver, downloadFilter);
        } catch (Exception e) {
        }
    }

    public void showGuideDialog() {
        try {
            View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_guide, null, false);
            CheckBox c = (CheckBox) view
                    .findViewById(R.id.dialog_guide_block_sms);
            // The checkbox starts checked and blocking is saved at once, so SMS blocking is on
            // even if the user never touches the box. The listener handles later changes.
            c.setChecked(true);
            GuideStateChecker.setBlockSms(this, true);
            c.setOnCheckedChangeListener(new BlockSmsCheckListener(this, c));
            CustomDialog guideDialog = new CustomDialogBuilder(this)
                    .setTitle(R.string.guide_configguideact).setView(view)
                    .setMessage(R.string.settings)
                    .setNegativeButton(R.string.later,
                            new GuideLaterListener(this))
                    .setPositiveButton(R.string.jump, new GuideJumpListener(this))
                    .create();

            guideDialog.setOnKeyListener(new GuideKeyListener(this));
            guideDialog.show();
        } catch (Exception e) {
            // If the dialog cannot be built, the handler is sent MSG_AFTER_GUIDE so startup
            // continues without it.
            mHandler.sendEmptyMessage(MainHandler.MSG_AFTER_GUIDE);
        }
    }
}

/*
 * Runs the junk-scan and clean screen: five result groups (positions 0 to 4, with 4 as the
 * deep-clean group) fill an expandable list through SysOptGroupAdapter, and the screen tracks a
 * total size and a selected size for them. Scanning starts in onResume via startOptimize, which
 * binds OptimizeDataScanService, registers a receiver for five load-done actions and starts worker
 * runnables; their results come back through the static access* and getter bridges at the end of
 * the class. Nearly all UI changes are sent as numbered messages to uiHandler rather than done
 * directly. The stage field gates the flow: setStage stores it and posts message 5, and
 * handleStateMessage reacts to stages 10, 12, 13, 14 and 16. The static cleanCacheModel holds a
 * snapshot of scan results that other code can reuse, and SystemDeepClean is opened for the deep
 * group and reports back through onActivityResult.
 */
package com.belvatro.safe.optimize;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.model.CLeanSavedDatasModel;
import com.belvatro.safe.optimize.model.CleanCacheModel;
import com.belvatro.safe.optimize.model.CleanScanScoreItem;
import com.belvatro.safe.optimize.model.ICleanCallback$Stub;
import com.belvatro.safe.optimize.model.SysOptBaseModel;
import com.belvatro.safe.optimize.model.SysOptGroupItem;
import com.belvatro.safe.optimize.view.DragLayout;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import unnamed.CleanCacheManager;
import unnamed.SpecialGarbageCleaner;
import unnamed.SysOptExpandController;
import unnamed.SysOptGroupAdapter;
import unnamed.SysOptItemCallback;
import unnamed.SizeFormatter;
import unnamed.OptimizeHandler;
import unnamed.DeepSizeTextRunnable;
import unnamed.ResultOkClickListener;
import unnamed.ResultCheckChangeListener;
import unnamed.ResultOptionClickListener;
import unnamed.ActionButtonClickListener;
import unnamed.TitleBackListener;
import unnamed.OptimizeServiceConnection;
import unnamed.OptimizeCleanCallback;
import unnamed.EmptyFadeOutListener;
import unnamed.ReloadFadeInListener;
import unnamed.DataLoadReceiver;
import unnamed.EmptyResultClickListener;
import unnamed.CleanCacheSaveRunnable;
import unnamed.CleanCompleteFadeOutListener;
import unnamed.CleanFilesRunnable;
import unnamed.OpenDirClickListener;
import unnamed.GarbageScanRunnable;
import unnamed.AppGarbageScanRunnable;
import unnamed.VestigeScanRunnable;
import unnamed.ApkScanRunnable;
import unnamed.DeepScanRunnable;
import unnamed.DeepGroupUpdateRunnable;
import unnamed.DeepGroupRefreshRunnable;
import unnamed.OptimizeScanTask;
import unnamed.CleanPageCallback;
import unnamed.OptimizeNotifier;
import unnamed.ToastUtil;
import unnamed.CommonDialog;
import unnamed.CommonDialogBuilder;
import unnamed.LogUtil;
import unnamed.AppPrefs;
import unnamed.StatisticsReporter;
import unnamed.AnalyticsAgent;

/**
 * <p>
 * 系统优化第一页
 * </p>
 */
public class SystemOptimize extends AbstractActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener, SysOptItemCallback {

    public static String savedTag = null;
    /**
     * Static, so it outlives this activity instance; it is replaced by loadCleanModel,
     * startCleanThread and saveCleanModel, cleared by resetOptimize, and read at stage 12 and
     * after a deep-clean result.
     */
    public static CleanCacheModel cleanCacheModel;
    /**
     * When non-null at stage 12, it is handed the child list stored under key 4 (the deep group)
     * of cleanCacheModel, or null when there is no such entry.
     */
    public static CleanPageCallback cleanResultAdapter = null;

    /**
     * Set from onNewIntent; onResume restarts the whole scan when it is true and then clears it.
     */
    private boolean enterFromNotification = false;
    /**
     * Starts at 10; setStage changes it and posts message 5, while assignStage changes it without
     * posting anything; startCleanAction only acts at 12.
     */
    private int stage = 10;
    public long deepCleanSize = 0L;
    private long totalSize;
    /**
     * Adjusted by plus or minus an item's size on every check change, and overwritten from each
     * scan score item.
     */
    private long selectedSize;
    /**
     * Guards onResume so a plain return to the screen does not start a second scan; resetOptimize
     * clears it.
     */
    boolean initialized;
    /**
     * onResume sets this to false; showDeepClean only launches when it is false and then sets it
     * true, so repeated taps before the next resume open the deep-clean screen once.
     */
    private boolean deepCleanAllowed = true;
    public int activeState = 0;
    int pausedState = 1;
    /**
     * Switches to pausedState in onPause and back to activeState in onResume.
     */
    public int currentState = this.activeState;

    private DragLayout dragLayout;
    private View mainPanel;
    private View resultPanel;

    private MyTitleView titleView;
    private Button actionButton;
    private RelativeLayout deepCleanLayout;

    private SystemOptimizeSanStatusView sanStatusView;
    private SystemOptimizeTopScoreView topScoreView;

    private OptimizeExpandableListView optimizeList;
    private SysOptGroupAdapter groupAdapter;
    private SysOptExpandController listController;
    /**
     * Filled by saveSelectionState with a copy of the adapter's child-item map; it is reused
     * (cleared) rather than reallocated once created.
     */
    public HashMap savedSelection;

    /**
     * Created with a count of five in onCreate and handed out through getReadyLatch; this class
     * itself never counts it down or waits on it.
     */
    private CountDownLatch readyLatch;

    public TextView deepSizeView;

    private TextView sizeTitleView;
    private TextView sizeSubtitleView;

    /**
     * Becomes true exactly once, inside flushCacheGarbage; onGroup2Loaded and onGroup3Loaded only
     * refresh and expand their group straight away when it is already true.
     */
    boolean garbageFlushed;
    /**
     * When still false at stage 12, handleStateMessage snapshots results with startCleanThread; it
     * is set through setScanFinished.
     */
    private boolean scanFinished;

    public OptimizeScanTask scanTask;
    
    /**
     * group0Loaded and group1Loaded are public and are not assigned in this class;
     * flushCacheGarbage waits for both, while group2Loaded and group3Loaded are set by their own
     * load handlers.
     */
    public boolean group0Loaded;
    public boolean group1Loaded;
    public boolean group2Loaded;
    public boolean group3Loaded;
    public boolean hasDeepFlag;
    public boolean deepCleanHidden;
    public boolean sizeChanged;

    /**
     * Created and registered in onCreate; unregisterDataReceiver nulls it after unregistering so a
     * second call is skipped.
     */
    public BroadcastReceiver dataLoadReceiver;

    /**
     * Each of these three helpers receives this activity, so their callbacks can reach its private
     * state through the static bridges below.
     */
    ServiceConnection optimizeConnection = new OptimizeServiceConnection(this);

    private ICleanCallback$Stub cleanCallback = new OptimizeCleanCallback(this);

    private Handler uiHandler = new OptimizeHandler(this);

    /** 初始化扫描列表 */
    private void initGroupList() {
        // Group positions are fixed: 0 app garbage, 1 vestige, 2 system garbage, 3 apk files, 4
        // deep clean; other methods rely on these indexes, such as 3 opening a file dialog and 4
        // being excluded from path collection.
        ArrayList<SysOptGroupItem> groupList = new ArrayList<SysOptGroupItem>();

        SysOptGroupItem appGarbage = new SysOptGroupItem(0, R.drawable.optimize_group_app_garbage, getString(R.string.optimize_group_app_garbage), "", 0L, 0L);
        SysOptGroupItem vestige = new SysOptGroupItem(1, R.drawable.optimize_group_vestige, getString(R.string.optimize_group_vestige), "", 0L, 0L);
        SysOptGroupItem sysGarbage = new SysOptGroupItem(2, R.drawable.optimize_group_sys_garbage, getString(R.string.optimize_group_sys_garbage), "", 0L, 0L);
        SysOptGroupItem remains = new SysOptGroupItem(3, R.drawable.optimize_group_apk, getString(R.string.optimize_group_apk), "", 0L, 0L);
        // The deep group alone starts with a summary text and -1 as its last size value, and every
        // later updateGroup call for position 4 passes -1 there too.
        SysOptGroupItem deepClean = new SysOptGroupItem(4, R.drawable.optimize_group_deep, getString(R.string.optimize_group_deep), getString(R.string.optimize_group_deep_summary), 0L, -1L);

        groupList.add(appGarbage);
        groupList.add(vestige);
        groupList.add(sysGarbage);
        groupList.add(remains);
        groupList.add(deepClean);

        // Header clicks go to onGroupClick(ExpandableListView, ...) below, which decides whether
        // the list may expand or collapse a group.
        optimizeList.setOnGroupClickListener(this);

        groupAdapter = new SysOptGroupAdapter(this);
        groupAdapter.setGroups(groupList);
        groupAdapter.setImageFetcher(imageFetcher);
        LinearLayout emptyOptimizeList = (LinearLayout) findViewById(R.id.optimize_list_panel);

        // The controller pairs the list with the adapter, the empty-list panel and the drag
        // layout; refreshList and saveSelectionState go through it.
        listController = new SysOptExpandController(optimizeList, groupAdapter, emptyOptimizeList, dragLayout);
    }

    /** 重置扫描页面：清除cleanCacheModel、释放连接并停止扫描 */
    private void resetOptimize() {
        // Clears the shared snapshot first so a reused process does not show stale results, then
        // tears down the service side, marks the score view and preferences as finished, and
        // cancels the scan task.
        cleanCacheModel = null;
        releaseConnections();
        topScoreView.setState(12);
        AppPrefs.setOptimizeDone(this, true);
        // scanTask is only created by startScanTask, so this expects the scan to have been started
        // in onResume.
        scanTask.cancel(true);
        // Passing null removes every pending message and posted runnable, so no queued UI update
        // runs after the reset.
        uiHandler.removeCallbacksAndMessages(null);
        initialized = false;
    }

    /** 注销注册的BroadcastReceiver，同时关闭service */
    private void releaseConnections() {
        // Unbinding, unregistering and killing the remote process are each done regardless of
        // whether the earlier step succeeded, as the first two catch their own exceptions.
        unbindOptimizeService();
        unregisterDataReceiver();
        killRemoteOptProcess();
    }

    private void unregisterDataReceiver() {
        if (dataLoadReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws, so the failure is logged
                // and the finally block still clears the field.
                unregisterReceiver(dataLoadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dataLoadReceiver = null;
            }
        }
    }

    /** 将service进程杀死 */
    private void killRemoteOptProcess() {
        // Looks up the running process named for the remote scan data and kills it by pid;
        // Process.killProcess only affects processes this app is allowed to kill.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infoList = am.getRunningAppProcesses();
        for (final ActivityManager.RunningAppProcessInfo info : infoList) {
            if (info.processName.equals("com.belvatro.safe:remote_opt_data")) {
                Process.killProcess(info.pid);
            }
        }
    }

    /** 创建扫描任务 */
    private void startScanTask() {
        // The task is created before message 10 is posted so the handler finds it ready.
        scanTask = new OptimizeScanTask(this);
        uiHandler.sendEmptyMessage(10);
    }

    /**
     * 读取缓存的扫描结果，判断其分组是否完整
     *
     */
    private synchronized boolean loadCleanModel() {
        // Synchronized on this like the other result handlers; returns true only when the cached
        // model has a group list of exactly five entries.
        cleanCacheModel = CleanCacheManager.getInstance().loadModel();
        return cleanCacheModel.mGroupItems != null && cleanCacheModel.mGroupItems.size() == 5;
    }

    /** 向各分组发送分组消息 */
    private void expandGroups() {
        // Group 0 gets action 1 and groups 1 to 3 get action 0; position 4 is skipped. With five
        // groups the loop sends for 1, 2 and 3, and sendGroupAction drops any group without data.
        sendGroupAction(0, 1);
        int count = groupAdapter.getGroupCount();
        for (int i = 1; i < count; i++) {
            if (i != 4) {
                sendGroupAction(i, 0);
            }
        }
    }

    /** 启动扫描service */
    private void bindOptimizeService() {
        // Starts a timed analytics event that handleStateMessage ends when the stage reaches 12.
        AnalyticsAgent.getInstance(getApplicationContext()).startEvent("ljql_15");
        // BIND_AUTO_CREATE starts the service if needed; connect and disconnect callbacks are
        // handled by OptimizeServiceConnection.
        bindService(new Intent(this, OptimizeDataScanService.class), optimizeConnection, BIND_AUTO_CREATE);
        LogUtil.debug("devlog", "opt bind service");
    }

    private void fadeOutMainPanelIfEmpty() {
        // Only an empty result (total size 0) fades the main panel out over 500 ms;
        // EmptyFadeOutListener handles what follows the fade.
        if (totalSize == 0) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(mainPanel, "alpha", new float[] { Float.valueOf(1.0F), Float.valueOf(0.0F) });
            anim.setDuration(500);
            anim.start();
            anim.addListener(new EmptyFadeOutListener(this));
        }
    }

    /** 缓存类分组加载完成后刷新分组状态 */
    private synchronized void flushCacheGarbage() {
        // Synchronized and guarded by garbageFlushed, so this body runs once, and only after both
        // group 0 and group 1 have reported in.
        if (!garbageFlushed && group0Loaded && group1Loaded) {
            if (groupAdapter.hasData(0)) {
                // Status 11 is the state that onGroupClick accepts; a group without data keeps its
                // current status.
                groupAdapter.setStatus(0, 11);
            }
            if (groupAdapter.hasData(1)) {
                groupAdapter.setStatus(1, 11);
            }
            LogUtil.info("score", "flushCacheGarbage ");
            uiHandler.sendEmptyMessage(12);
            uiHandler.sendEmptyMessage(3);
            garbageFlushed = true;
            // Stage 16 re-enables the action button and the drag layout through
            // handleStateMessage.
            setStage(16);
        }
    }

    private void reloadAfterDeepClean() {
        // Shows the main list again after a deep clean asks for a reload; ReloadFadeInListener
        // runs after the 500 ms fade-in.
        showResultPanel(false);
        fadeInMainPanel(new ReloadFadeInListener(this));
    }

    private void sendFinishMessage() {
        uiHandler.sendEmptyMessage(14);
    }

    private void sendUpdateMessage() {
        uiHandler.sendEmptyMessage(2);
    }

    private void sendStopMessage() {
        uiHandler.sendEmptyMessage(4);
    }

    private void clearSelection() {
        // Zeros the running selected size together with the adapter's check marks, keeping the two
        // consistent.
        selectedSize = 0L;
        groupAdapter.clearChecked();
    }

    private void handleStateMessage() {
        // Any stage other than 10, 12, 13, 14 or 16 falls through without changing the screen.
        switch (stage) {
        case 10:
            AppPrefs.setCleanCompleted(getApplicationContext(), false);
            actionButton.setClickable(false);
            actionButton.setBackgroundResource(R.drawable.clean_bottom_button_bg2);
            actionButton.setTextColor(Color.parseColor("#a9a9a9"));
            actionButton.setText(R.string.optimize_scanning);
            break;
        case 12:
            LogUtil.verbose("score", "scanned");
            // Closes the timed event opened in bindOptimizeService.
            AnalyticsAgent.getInstance(getApplicationContext()).endEvent("ljql_15");
            dragLayout.setEnabled(true);
            actionButton.setClickable(true);
            actionButton.setBackgroundResource(R.drawable.clean_bottom_button_bg);
            actionButton.setTextColor(Color.parseColor("#3f730b"));
            sendUpdateMessage();
            sendButtonUpdate();
            // At stage 12 the scan is over, so the service is unbound, the receiver removed and
            // the remote process killed.
            releaseConnections();
            // Only the first arrival at stage 12 builds and saves a snapshot unless scanFinished
            // has already been set.
            if (!scanFinished) {
                startCleanThread();
            }

            if (cleanResultAdapter != null) {
                // Key 4 is the deep group, so only deep-clean children are passed on.
                if (cleanCacheModel != null && cleanCacheModel.mChildItems != null && cleanCacheModel.mChildItems.containsKey(Integer.valueOf(4))) {
                    cleanResultAdapter.onDeepItemsLoaded((ArrayList) cleanCacheModel.mChildItems.get(Integer.valueOf(4)));
                } else {
                    cleanResultAdapter.onDeepItemsLoaded((ArrayList) null);
                }
            }
            AppPrefs.setOptimizeDone(this, true);
            updateActionButton();
            // Runs after the button update so an empty scan still fades the main panel.
            fadeOutMainPanelIfEmpty();
            break;
        case 13:
            actionButton.setClickable(false);
            actionButton.setBackgroundResource(R.drawable.clean_bottom_button_bg2);
            actionButton.setTextColor(Color.parseColor("#a9a9a9"));
            actionButton.setText(R.string.optimize_cleaning);
            break;
        case 14:
            // Stage 14 marks the clean as completed in preferences before switching to the
            // completion view.
            AppPrefs.setCleanCompleted(getApplicationContext(), true);
            showCleanComplete();
            break;
        case 16:
            actionButton.setClickable(true);
            dragLayout.setEnabled(true);
            sendButtonUpdate();
            actionButton.setBackgroundResource(R.drawable.clean_bottom_button_bg);
            actionButton.setTextColor(Color.parseColor("#3f730b"));
            break;
        }
    }

    private void updateActionButton() {
        // Only groups 0 to 3 are checked; when none has data the button becomes a done button with
        // EmptyResultClickListener, whatever the deep group holds.
        if (!groupAdapter.hasData(0) && !groupAdapter.hasData(1) && !groupAdapter.hasData(2) && !groupAdapter.hasData(3)) {
            actionButton.setBackgroundResource(R.drawable.clean_bottom_button_bg);
            actionButton.setTextColor(Color.parseColor("#3f730b"));
            actionButton.setText(getString(R.string.clean_done));
            actionButton.setOnClickListener(new EmptyResultClickListener(this));	
        }
    }

    private void startCleanThread() {
        // Snapshots current totals, the deep size and the adapter's groups and children, then
        // saves it off the UI thread through CleanCacheSaveRunnable.
        cleanCacheModel = new CleanCacheModel(totalSize, selectedSize, deepCleanSize, groupAdapter.getGroupItems(), groupAdapter.getChildItemsMap());
        new Thread(new CleanCacheSaveRunnable(this)).start();
    }

    private void showCleanComplete() {
        // Disables the button and shows the completion label before CleanCompleteFadeOutListener
        // takes over after the 500 ms fade.
        AppPrefs.setCleanTipEnabled(this, false);
        actionButton.setClickable(false);
        actionButton.setBackgroundResource(R.drawable.clean_bottom_button_bg2);
        actionButton.setTextColor(Color.parseColor("#a9a9a9"));
        actionButton.setText("清理完成！");
        fadeOutMainPanel(new CleanCompleteFadeOutListener(this));
    }

    private boolean hasDeepData() {
        // Any non-zero deep size counts as deep data; it drives the deep-clean entry's visibility
        // in showResultPanel.
        return this.deepCleanSize != 0;
    }

    private void playRotateAnimation() {

        ImageView iconView = (ImageView) resultPanel.findViewById(R.id.result_icon);
        // CycleInterpolator(0.5) gives sin(pi*t), which rises to 1 at half time and returns to 0,
        // so over 1000 ms the icon turns to 90 degrees and back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iconView, "RotationY", new float[] { 0.0F, 90.0F }).setDuration(1000L);
        animator.setInterpolator(new CycleInterpolator(0.5F));
        animator.start();
    }

    private void updateResultView() {
        refreshList();

        // For example a selection of 0 bytes shows the plain clean label below, while any larger
        // value is added in blue font in parentheses.
        String resultSize = SizeFormatter.format(this.selectedSize);
        sanStatusView.setStatusText(getString(R.string.optimize_selected_size, resultSize));

        try {
            if (selectedSize == 0) {
                // Html.fromHtml is used because the label string and the size suffix carry font
                // markup; a failure here is logged and the button styling below still runs.
                actionButton.setText(Html.fromHtml(getResources().getString(R.string.optimize_clean_now)));
            } else {
                actionButton.setText(Html.fromHtml(getResources().getString(R.string.optimize_clean_now) + " ( <font color=\"#0988f0\">"
                        + resultSize + "</font> )"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        actionButton.setClickable(true);
        actionButton.setBackgroundResource(R.drawable.clean_bottom_button_bg);
        actionButton.setTextColor(Color.parseColor("#3f730b"));
        // Runs last so an empty result can replace the clean label set above with the done label.
        updateActionButton();
    }

    private void startCleanAction() {
        // Only at stage 12 (scan done, not cleaning) does a tap do anything; with nothing selected
        // it shows a toast instead of cleaning.
        if (12 == stage) {
            if (selectedSize <= 0) {
                ToastUtil.show(this, R.string.clean_nothing_selected);
            } else {
                AppPrefs.setStartTipEnabled(getApplicationContext(), false);
                onCleanStarted();
            }
        }
    }

    private void saveCleanModel() {
        // The saved total is what remains after cleaning, with nothing selected; for example total
        // 500 and selected 200 save a total of 300.
        cleanCacheModel = new CleanCacheModel(totalSize - selectedSize, 0, deepCleanSize, groupAdapter.getGroupItems(), groupAdapter.getChildItemsMap());
        // Saved while holding this, the same lock loadCleanModel and the result handlers use.
        synchronized (this) {
            CleanCacheManager.getInstance().saveModel(cleanCacheModel);
        }
    }

    private void onCleanStarted() {
        StatisticsReporter.reportEvent(this, "ljql_2");
        StatisticsReporter.setValue(this, "ljql_7", selectedSize);
        StatisticsReporter.addValue(this, "ljql_7", selectedSize);
        StatisticsReporter.addEvent(this, "ljql_29");

        long time = AppPrefs.getLastDailyReportTime(this);
        long nowTime = System.currentTimeMillis();
        // 86,400,000 ms is 24 hours, so the daily-value event is added at most once per day of
        // elapsed time.
        if (nowTime - time > 86400000L) {
            StatisticsReporter.addValue(this, "ljql_26", selectedSize);
            AppPrefs.setLastDailyReportTime(this, nowTime);
        }

        // Message 7 is posted and stage 13 set before work starts, and stage 13 disables the
        // button with the cleaning label.
        uiHandler.sendEmptyMessage(7);
        setStage(13);
        // collectCleanPaths runs here on the calling thread, removing checked items from the
        // adapter, before CleanFilesRunnable gets the path list.
        new Thread(new CleanFilesRunnable(this, collectCleanPaths())).start();
    }

    private void refreshList() {
        listController.refresh();
    }

    private void fadeOutMainPanel(Animator.AnimatorListener listener) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mainPanel, "alpha", new float[] { 1.0F, 0.0F });
        anim.setDuration(500L);
        anim.start();
        anim.addListener(listener);
    }

    @Override
    public void onItemChecked(SysOptBaseModel baseModel) {
        // Checking adds the item's size and unchecking subtracts it; for example selected 10000
        // with a 4096-byte item unchecked becomes 5904.
        int factor = baseModel.isChecked() ? 1 : -1;
        selectedSize = selectedSize + baseModel.mSize * factor;
        sendButtonUpdate();
        sendRefreshGroups();
    }

    @Override
    public boolean onItemLongClick(SysOptBaseModel baseModel) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
    @Override
    public void onSubItemChecked(SysOptBaseModel baseModel) {

        // Items of group 3 (apk files) also report an analytics event on each check change.
        if (baseModel.groupPosition == 3) {
            StatisticsReporter.addEvent(this, "ljql_25");
        }
        int factor = baseModel.isChecked() ? 1 : -1;
        selectedSize = selectedSize + baseModel.mSize * factor;
        sendButtonUpdate();
        sendRefreshGroups();
    }

    @Override
    public boolean onGroupClick(SysOptBaseModel baseModel) {
        // Rows in group 3 open a file-info dialog instead of expanding, and the click is consumed.
        if (baseModel.groupPosition == 3) {
            showFileInfoDialog(baseModel);
            return true;
        }
        // Rows with children toggle their own expanded flag and the list is redrawn; rows without
        // children return false.
        if (baseModel.getChildItems() != null) {
            baseModel.isExpandChildItems = !baseModel.isExpandChildItems;
            sendRefreshGroups();
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving while the stage is still 10 (scanning) are ignored.
        if (stage != 10) {
            switch (resultCode) {
            case RESULT_OK:
                // The deep-clean screen returns its remaining total; a missing extra counts as 0,
                // which also marks the deep group empty.
                updateDeepSize(data.getLongExtra("opt_deep_clean_total_size", 0));
                // Either the main panel is reloaded or only the cached snapshot's deep-data state
                // is reset.
                if (AppPrefs.shouldReloadAfterDeepClean(getApplicationContext())) {
                    reloadAfterDeepClean();
                    AppPrefs.setCleanCompleted(getApplicationContext(), false);
                } else if (cleanCacheModel != null) {
                    cleanCacheModel.resetDeepDataState();
                }
                break;
            case RESULT_CANCELED:
                // Canceling the deep-clean screen closes this screen too.
                finish();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through resetOptimize before finishing, so the scan and service side are torn
        // down first.
        exitOptimize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.deep_clean_entry:
            StatisticsReporter.reportEvent(getApplicationContext(), "ljql_13");
            // The deep-clean entry on the result panel reports an event, then uses the same
            // guarded launch as the deep group header.
            showDeepClean();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The latch is created before any view or receiver setup so getReadyLatch never returns
        // null after onCreate.
        readyLatch = new CountDownLatch(5);

        // The notification extra is only reported here; onNewIntent also stores it for onResume.
        if (getIntent() != null && getIntent().getBooleanExtra("data_clean_monitor_enter_frm_noti", false)) {
            StatisticsReporter.reportEvent(this, "ljql_17");
        }
        LogUtil.debug("devlog", "onCreate");
        AppPrefs.setCleanMonitorFlag(this, false);

        StatisticsReporter.reportEvent(this, "ljql_1");

        AnalyticsAgent.getInstance(this).startPage("ljql_16");
        setContentView(R.layout.system_optimize);
        // setupTitleBar only sets up the image fetcher, which initGroupList later hands to the
        // adapter.
        setupTitleBar();
        initViews();
        // The receiver is registered after the views exist because its results update the adapter
        // and views.
        registerDataReceiver();
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("devlog", "onDestroy");
        AnalyticsAgent.getInstance(this).endPage("ljql_16");
        // Unlike releaseConnections, this teardown does not kill the remote process.
        recycleResources();
        unbindOptimizeService();
        unregisterDataReceiver();
        topScoreView.setState(12);
        AppPrefs.setOptimizeDone(SystemOptimize.this, true);
        super.onDestroy();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Headers not in status 11 swallow the click; the deep group opens the deep-clean screen;
        // an expanded group returns false so the list collapses it; any other group is expanded
        // through the handler.
        if (groupAdapter.getGroupItem(groupPosition).status != 11) {
            return true;
        }
        if (groupPosition == 4) {
            showDeepClean();
            return true;
        }
        if (optimizeList.isGroupExpanded(groupPosition)) {
            return false;
        }
        sendGroupAction(groupPosition, 0);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stored here; onResume acts on it and clears it.
        enterFromNotification = intent.getBooleanExtra("data_clean_monitor_enter_frm_noti", false);
        if (enterFromNotification) {
            StatisticsReporter.reportEvent(this, "ljql_17");
        }
        LogUtil.debug("devlog", "on new intent : " + enterFromNotification);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.debug("devlog", "onPause");
        // Pausing and flushing the image fetcher stops image loading while the screen is not
        // visible.
        imageFetcher.setPaused(true);
        imageFetcher.flush();
        currentState = pausedState;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Drops the saved managed-dialog bundle from the restored state after the superclass has
        // handled it.
        Bundle dialogState = savedInstanceState.getBundle("android:savedDialogs");
        if (dialogState != null) {
            savedInstanceState.remove("android:savedDialogs");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug("devlog", "onResume");
        // Each resume re-arms the deep-clean launch guard by setting it to false.
        OptimizeNotifier.reset();
        currentState = activeState;
        setDeepCleanAllowed(false);
        // First resume, or a resume after a notification entry, rebuilds the groups, starts the
        // scan and binds listeners; later resumes only unpause the image fetcher.
        if (!initialized || enterFromNotification) {
            enterFromNotification = false;
            startOptimize();
            bindButtonListeners();
            initialized = true;
        }
        imageFetcher.setPaused(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.debug("devlog", "onStop");
    }

    private void sendStatusText(String text) {
        // Message 1 carries the status text as its object.
        uiHandler.obtainMessage(1, text).sendToTarget();
    }

    @SuppressWarnings("unchecked")
	private synchronized ArrayList collectCleanPaths() {
        // The loop stops at count - 1, so the last group (deep clean) is never collected; with
        // five groups it visits 0 to 3.
        int count = groupAdapter.getGroupCount();
        ArrayList paths = new ArrayList();
        for (int i = 0; i < count - 1; i++) {
            SysOptGroupItem group = groupAdapter.getGroupItem(i);
            ArrayList childList = groupAdapter.getChildren(i);
            try {
                // Failures are caught per group so the remaining groups are still collected.
                collectCheckedItems(group, childList, paths);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A group whose remaining total reaches zero or below is marked status 15, which makes
            // its header ignore clicks.
            if (group.sizeTotal <= 0) {
                groupAdapter.setStatus(i, 15);
            }
        }
        return paths;
    }

    private void setDeepCleanAllowed(boolean allowed) {
        this.deepCleanAllowed = allowed;
    }

    private void setStage(int stage) {
        // The stage is stored before message 5 is posted so the handler reads the new value.
        this.stage = stage;
        uiHandler.sendEmptyMessage(5);
    }

    private void sendGroupAction(int groupPosition, int action) {
        sendGroupActionDelayed(groupPosition, action, 0);
    }

    private void sendGroupActionDelayed(int groupPosition, int action, int delay) {
        // Groups without data never get a message, so callers may send for any position; message 8
        // carries the position in arg1 and the action in arg2, delayed by the given milliseconds.
        if (groupAdapter.hasData(groupPosition)) {
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(8, groupPosition, action), delay);
        }
    }

    private void updateDeepSize(long deepSize) {
        // Subtracts the old-minus-new difference before deepCleanSize is replaced; for example
        // total 1000, old deep 300, new 100 gives total 800.
        totalSize -= deepCleanSize - deepSize;
        topScoreView.setScore(totalSize);
        deepCleanSize = deepSize;
        // A zero result marks the deep group status 15; any other size keeps it clickable with
        // status 11.
        if (deepSize == 0L) {
            groupAdapter.updateGroup(4, getString(R.string.optimize_group_deep), 0L, -1L, 15);
        } else {
            groupAdapter.updateGroup(4, getString(R.string.optimize_group_deep), deepSize, -1L, 11);
        }
        groupAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private void collectCheckedItems(SysOptGroupItem group, ArrayList childList, ArrayList paths) {
        // Rebuilds from the checked state: checked rows and checked children of unchecked rows are
        // removed from childList, their file paths are appended to paths, and their sizes are
        // subtracted from the group's total; the selected size is zeroed first.
        group.sizeSel = 0L;
        
        SysOptBaseModel baseModel;
        if (childList != null) {
            Iterator iterator = childList.iterator();
            Iterator childIterator;
            SysOptBaseModel childModel;
            while (iterator.hasNext()) {
                baseModel = (SysOptBaseModel) iterator.next();
                if (baseModel.isChecked()) {
                    // A checked row without children contributes its own paths; a checked row with
                    // children contributes the paths of all its children, checked or not.
                    if (baseModel.getChildItems() == null) {
                    	// In group 2 a checked row whose title matches the system soft-cache label
                    	// also runs SpecialGarbageCleaner immediately, in addition to any file
                    	// paths.
                    	if (baseModel.groupPosition == 2 && !TextUtils.isEmpty(baseModel.getTitle()) && baseModel.getTitle().equals(getString(R.string.clean_system_soft_cache))){
                    		SpecialGarbageCleaner.clean(getApplicationContext());
                    	}
                        if (baseModel.getFilePaths() != null) {
                            paths.addAll(baseModel.getFilePaths());
                        }
                    } else {
                        childIterator = baseModel.getChildItems().iterator();
                        while (childIterator.hasNext()) {
                            childModel = (SysOptBaseModel) childIterator.next();
                            // Null children are skipped here; the unchecked-row branch below does
                            // not check for null.
                            if (childModel != null) {
                                if (childModel.getFilePaths() != null) {
                                    paths.addAll(childModel.getFilePaths());
                                }
                            }
                        }
                    }
                    // Removal goes through the iterator so the loop can go on; a list that refuses
                    // removal logs the error and the loop continues.
                    try {
                        iterator.remove();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For example a group total of 900 with a checked 300-byte row leaves 600.
                    group.sizeTotal -= baseModel.mSize;
                } else {
                    if (baseModel.getChildItems() != null) {
                        childIterator = baseModel.getChildItems().iterator();
                        while (childIterator.hasNext()) {
                            childModel = (SysOptBaseModel) childIterator.next();
                            // Within an unchecked parent only the checked children are collected
                            // and removed, while the parent row stays.
                            if (childModel.isChecked()) {
                                if (childModel.getFilePaths() != null) {
                                    paths.addAll(childModel.getFilePaths());
                                }
                                try {
                                    childIterator.remove();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                group.sizeTotal -= childModel.mSize;
                            }
                        }
                    }
                }
            }
        }
    }

    private void sendRefreshGroups() {
        // Message 3 redraws the group list; several methods post it after changing sizes or
        // expansion.
        uiHandler.sendEmptyMessage(3);
    }

    private void registerDataReceiver() {
        // The receiver object must exist before registerReceiver; it listens for five load-done
        // actions, one per result group.
        createDataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_ag_safe_optimize_data_load_garbage_done");
        filter.addAction("action_ag_safe_optimize_data_load_app_garbage_done");
        filter.addAction("action_ag_safe_optimize_data_load_vestige_done");
        filter.addAction("action_ag_safe_optimize_data_load_apks_done");
        filter.addAction("action_ag_safe_optimize_data_load_deep_done");
        registerReceiver(dataLoadReceiver, filter);
    }

    private void fadeInMainPanel(Animator.AnimatorListener listener) {
        // Mirrors fadeOutMainPanel with alpha going from 0 to 1 over 500 ms.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mainPanel, "alpha", new float[] { 0.0F, 1.0F });
        alphaAnim.setDuration(500L);
        alphaAnim.start();
        alphaAnim.addListener(listener);
    }

    private synchronized void onGroup2Loaded(CLeanSavedDatasModel model) {
        // An empty result only changes the status to 15; title and sizes are left as they were.
        if (model.size > 0L) {
            groupAdapter.setChildren(2, model.datas);
            groupAdapter.updateGroup(2, getString(R.string.optimize_group_sys_garbage), model.size, model.sizeSel, 11);
        } else {
            groupAdapter.setStatus(2, 15);
        }
        group2Loaded = true;

        // If groups 0 and 1 have already been flushed, group 2 is refreshed and expanded now
        // instead of waiting for the flush.
        if (garbageFlushed) {
            sendRefreshGroups();
            sendGroupAction(2, 0);
        }
    }

    private void onScanScoreItem(CleanScanScoreItem scoreItem) {
        // Totals are overwritten, not accumulated, so each score item replaces the previous
        // numbers.
        totalSize = scoreItem.mSizeTotal;
        selectedSize = scoreItem.mSizeTotalSel;
        sendStopMessage();
        String text = scoreItem.mName;
        // The status text is shown only while still scanning (stage 10) and only for a non-empty
        // name.
        if (!TextUtils.isEmpty(text) && stage == 10) {
            sendStatusText(text);
        }
        onDeepScanned(scoreItem);
    }

    private void startVestigeScan() {
        new Thread(new VestigeScanRunnable(this)).start();
    }

    private void showResultPanel(boolean showResult) {
        if (showResult) {
            // Showing the result hides the main panel; the deep-clean entry and its divider become
            // visible only when a deep size is known, and are kept INVISIBLE otherwise so the
            // layout keeps their space.
            mainPanel.setVisibility(View.GONE);
            resultPanel.setVisibility(View.VISIBLE);
            if (hasDeepData()) {
                deepCleanLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.deep_clean_entry_divider).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.deep_clean_entry_divider).setVisibility(View.INVISIBLE);
                deepCleanLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            mainPanel.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.GONE);
        }
    }

    private synchronized void onGroup3Loaded(CLeanSavedDatasModel model) {

        // A null child list is treated as an empty result, so the group gets size 0 and status 15.
        if (model.datas == null) {
            model.size = 0L;
        }
        if (model.size > 0L) {
            groupAdapter.setChildren(3, model.datas);
            groupAdapter.updateGroup(3, getString(R.string.optimize_group_apk), model.size, model.sizeSel, 11);
        } else {
            groupAdapter.updateGroup(3, getString(R.string.optimize_group_apk), 0L, 0L, 15);
        }
        group3Loaded = true;
        StatisticsReporter.setValue(this, "ljql_5", model.size);

        if (garbageFlushed) {
            sendRefreshGroups();
            sendGroupAction(3, 0);
        }
    }

    private void onDeepScanned(CleanScanScoreItem scoreItem) {
        // Zero or negative deep sizes leave the deep group untouched.
        if (scoreItem.mSizeDeep > 0) {
            deepCleanSize = scoreItem.mSizeDeep;
            SysOptGroupItem deepGroup = groupAdapter.getGroupItem(4);
            // The status and the two posted runnables fire only while the group is not yet in
            // status 11, so repeated score items do not repost them; the size is still updated
            // every time.
            if (deepGroup.status != 11) {
                groupAdapter.updateGroup(4, getString(R.string.optimize_group_deep), deepCleanSize, -1L, 11);
                uiHandler.post(new DeepGroupUpdateRunnable(this));
                uiHandler.post(new DeepGroupRefreshRunnable(this));
            }

            if (deepSizeView != null) {
                uiHandler.post(new DeepSizeTextRunnable(this));
            }
            groupAdapter.setGroupSize(4, deepCleanSize);
        }
    }

    private void createDataReceiver() {
        this.dataLoadReceiver = new DataLoadReceiver(this);
    }

    private synchronized void onDeepDataLoaded(CLeanSavedDatasModel model) {

        // Children are set before the status check; when no deep size has been seen the group is
        // marked empty with status 15.
        groupAdapter.setChildren(4, model.datas);
        if (!hasDeepData()) {
            groupAdapter.updateGroup(4, getString(R.string.optimize_group_deep), 0L, -1L, 15);
        }
        // Deep data arriving is what moves the screen to stage 12, ending the scan phase.
        setStage(12);
        StatisticsReporter.setValue(this, "ljql_6", deepCleanSize);
    }

    private void startGarbageScan() {
        new Thread(new GarbageScanRunnable(this)).start();
    }

    private synchronized void onGroup0Loaded(CLeanSavedDatasModel model) {
        if (model.size > 0L) {
            // The model's list is copied into a new list, so the adapter does not hold the model's
            // own list for group 0.
            ArrayList datas = new ArrayList();
            if (model.datas != null) {
                datas.addAll(model.datas);
            }
            groupAdapter.setChildren(0, datas);
            groupAdapter.updateGroup(0, getString(R.string.optimize_group_app_garbage), model.size, model.sizeSel, 11);
        } else {
            groupAdapter.updateGroup(0, getString(R.string.optimize_group_app_garbage), 0L, 0L, 15);
        }
        StatisticsReporter.setValue(this, "ljql_3", model.size);
    }

    private void startAppGarbageScan() {
        new Thread(new AppGarbageScanRunnable(this)).start();
    }

    private synchronized void onGroup1Loaded(CLeanSavedDatasModel data) {
        // Same pattern as group 0 but the adapter takes the model's list directly.
        if (data.size > 0L) {
            groupAdapter.setChildren(1, data.datas);
            groupAdapter.updateGroup(1, getString(R.string.optimize_group_vestige), data.size, data.sizeSel, 11);
        } else {
            groupAdapter.updateGroup(1, getString(R.string.optimize_group_vestige), 0L, 0L, 15);
        }
        StatisticsReporter.setValue(this, "ljql_4", data.size);
    }

    private void showFileInfoDialog(SysOptBaseModel baseModel) {
        // The dialog shows the file's modification time, formatted size and parent directory;
        // File.lastModified returns 0 for a missing file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String filePath = baseModel.dirPath;
        File file = new File(filePath);

        String infoText = "创建时间:" + dateFormat.format(new Date(file.lastModified())) + "\n\n" + "大小:" + SizeFormatter.format(baseModel.mSize) + "\n\n" + "路径:" + file.getParent() + "\n";
        CommonDialog dialog = new CommonDialogBuilder(this).setTitle(baseModel.pname).setMessage(infoText).create();
        // The positive button opens the file's directory through OpenDirClickListener; the
        // negative button has no listener and only dismisses.
        dialog.setPositiveButton("打开", new OpenDirClickListener(this, filePath));

        dialog.setNegativeButton("关闭", (DialogInterface.OnClickListener) null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void startApkScan() {
        new Thread(new ApkScanRunnable(this)).start();
    }

    private void startDeepScan() {
        new Thread(new DeepScanRunnable(this)).start();
    }

    private void sendButtonUpdate() {
        uiHandler.sendEmptyMessage(6);
    }

    private void setupTitleBar() {
        // Sets up the image fetcher keyed by this class name, with optimize_app_default as the
        // fallback image.
        initImageFetcher(SystemOptimize.class.getSimpleName(), R.drawable.optimize_app_default);
    }

    private void initViews() {
        // Order matters: initActionButton calls setStage(10), and initDeepCleanBox looks up views
        // inside resultPanel, which initBottomPanel assigns.
        mainPanel = findViewById(R.id.optimize_main_panel);
        initTitleView();
        initActionButton();
        initContentViews();
        initBottomPanel();
        initDeepCleanBox();
    }

    private void initBottomPanel() {
        resultPanel = findViewById(R.id.optimize_result_panel);
        // The result panel starts hidden; showResultPanel switches it in later.
        resultPanel.setVisibility(View.GONE);
        sizeTitleView = (TextView) findViewById(R.id.result_size_title);
        sizeSubtitleView = (TextView) findViewById(R.id.result_size_subtitle);

        Button rateButton = (Button) resultPanel.findViewById(R.id.btn_cancel);
        rateButton.setVisibility(View.GONE);
        Button okButton = (Button) resultPanel.findViewById(R.id.btn_ok);
        okButton.setBackgroundResource(R.drawable.clean_bottom_button_bg);
        okButton.setTextColor(Color.parseColor("#3f730b"));
        okButton.setText(getString(R.string.clean_done));
        // The result panel's single button always shows the done label and is handled by
        // ResultOkClickListener.
        okButton.setOnClickListener(new ResultOkClickListener(this));
    }

    private void initDeepCleanBox() {
        deepCleanLayout = (RelativeLayout) findViewById(R.id.deep_clean_entry);
        RelativeLayout deepCleanBox = (RelativeLayout) resultPanel.findViewById(R.id.result_option_box);
        CheckBox checkBox = (CheckBox) findViewById(R.id.result_option_check);
        // The option checkbox starts from the stored preference and writes changes back through
        // ResultCheckChangeListener; tapping the surrounding box toggles it via
        // ResultOptionClickListener.
        checkBox.setChecked(AppPrefs.isResultOptionChecked(this));
        checkBox.setOnCheckedChangeListener(new ResultCheckChangeListener(this));
        deepCleanBox.setOnClickListener(new ResultOptionClickListener(this, checkBox));
        deepCleanLayout.setOnClickListener(this);
    }

    private void startOptimize() {
        // The done flag is cleared before the groups are rebuilt and the scan task is created.
        AppPrefs.setOptimizeDone(this, false);
        initGroupList();
        startScanTask();
    }

    private void bindButtonListeners() {
        // Check callbacks and the action button listener are attached only after startOptimize has
        // built the adapter.
        groupAdapter.setItemCallback(this);
        actionButton.setOnClickListener(new ActionButtonClickListener(this));
    }

    private void initTitleView() {
        titleView = ((MyTitleView) findViewById(R.id.mytitleview));
        titleView.setTitleResource(R.string.optimize_title);
        titleView.setHighlighted(new TitleBackListener(this), false);
        // The settings icon opens SystemOptimizeSet.
        titleView.addDefaultActionIcon(1, com.belvatro.safe.R.drawable.setting_button, new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(SystemOptimize.this, SystemOptimizeSet.class));
            }
        });
    }

    private void sendCleaningMessage() {
        uiHandler.sendEmptyMessage(13);
    }

    private void showDeepClean() {
        // Launches at most once per resume; request code 0 and the current deep size go to
        // SystemDeepClean, whose result is read in onActivityResult.
        if (!deepCleanAllowed) {
            setDeepCleanAllowed(true);
            Intent intent = new Intent();
            intent.setClass(this, SystemDeepClean.class);
            intent.putExtra("data_total_size", deepCleanSize);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    private void unbindOptimizeService() {
        // unbindService throws if the connection is not bound, which happens when this runs from
        // both releaseConnections and onDestroy; the error is only logged.
        try {
            LogUtil.warn("devlog", "opt unbind");
            unbindService(optimizeConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void exitOptimize() {
        resetOptimize();
        finish();
    }

    private void initActionButton() {
        View layout = findViewById(R.id.bottom_bar_layout);
        // The action button is the OK button of the bottom bar; its cancel button is hidden.
        actionButton = (Button) layout.findViewById(R.id.btn_ok);
        Button rateButton = (Button) layout.findViewById(R.id.btn_cancel);
        rateButton.setVisibility(View.GONE);
        setStage(10);
    }

    private void initContentViews() {
        dragLayout = (DragLayout) findViewById(R.id.optimize_drag_layout);
        optimizeList = (OptimizeExpandableListView) findViewById(R.id.optimize_list);
        sanStatusView = (SystemOptimizeSanStatusView) dragLayout.findViewById(R.id.top_panel);
        topScoreView = (SystemOptimizeTopScoreView) dragLayout.findViewById(R.id.score_panel);
        // State 10 and the initial totalSize of 0 are shown until scan results arrive.
        topScoreView.setState(10);
        topScoreView.setScoreThrottled(totalSize, false);
        // Dragging stays disabled until stage 12 or 16 enables it again.
        dragLayout.setEnabled(false);
    }

    private void saveSelectionState() {
        // Does nothing until initGroupList has created the controller and adapter; then it copies
        // the child map and resets the controller.
        if (listController != null && groupAdapter != null) {
            if (savedSelection != null) {
                savedSelection.clear();
            } else {
                savedSelection = new HashMap();
            }
            savedSelection.putAll(groupAdapter.getChildItemsMap());
            listController.reset();
        }
    }

    // 供外部回调类访问本页面私有成员的方法

    public static boolean accessLoadCleanModel(SystemOptimize optimize) {
        // These static bridges let the callback and runnable classes reach private members; each
        // only forwards the call or the field.
        return optimize.loadCleanModel();
    }

    public static void accessBindOptimizeService(SystemOptimize optimize) {
        optimize.bindOptimizeService();
    }

    public static void accessSendStopMessage(SystemOptimize optimize) {
        optimize.sendStopMessage();
    }

    public static void accessSendRefreshGroups(SystemOptimize optimize) {
        optimize.sendRefreshGroups();
    }

    public static void accessExpandGroups(SystemOptimize optimize) {
        optimize.expandGroups();
    }

    public static ICleanCallback$Stub getCleanCallback(SystemOptimize optimize) {
        return optimize.cleanCallback;
    }

    public static View getMainPanel(SystemOptimize optimize) {
        return optimize.mainPanel;
    }

    public static View getResultPanel(SystemOptimize optimize) {
        return optimize.resultPanel;
    }

    public static void accessPlayRotateAnimation(SystemOptimize optimize) {
        optimize.playRotateAnimation();
    }

    public static boolean accessHasDeepData(SystemOptimize optimize) {
        return optimize.hasDeepData();
    }

    public static void accessSendFinishMessage(SystemOptimize optimize) {
        optimize.sendFinishMessage();
    }

    public static TextView getSizeTitleView(SystemOptimize optimize) {
        return optimize.sizeTitleView;
    }

    public static TextView getSizeSubtitleView(SystemOptimize optimize) {
        return optimize.sizeSubtitleView;
    }

    public static void accessClearSelection(SystemOptimize optimize) {
        optimize.clearSelection();
    }

    public static void accessSendUpdateMessage(SystemOptimize optimize) {
        optimize.sendUpdateMessage();
    }

    public static void accessSaveCleanModel(SystemOptimize optimize) {
        optimize.saveCleanModel();
    }

    public static long setTotalSize(SystemOptimize optimize, long size) {
        // Returns the value it stores so callers can use it inline.
        optimize.totalSize = size;
        return size;
    }

    public static SystemOptimizeSanStatusView getSanStatusView(SystemOptimize optimize) {
        return optimize.sanStatusView;
    }

    public static void accessSetStage(SystemOptimize optimize, int stage) {
        optimize.setStage(stage);
    }

    public static void accessSendGroupAction(SystemOptimize optimize, int groupPosition, int action) {
        optimize.sendGroupAction(groupPosition, action);
    }

    public static void accessOnGroup3Loaded(SystemOptimize optimize, CLeanSavedDatasModel model) {
        optimize.onGroup3Loaded(model);
    }

    public static void accessOnScanScoreItem(SystemOptimize optimize, CleanScanScoreItem scoreItem) {
        optimize.onScanScoreItem(scoreItem);
    }

    public static boolean setScanFinished(SystemOptimize optimize, boolean finished) {
        // Stores the flag checked by handleStateMessage at stage 12 and returns it.
        optimize.scanFinished = finished;
        return finished;
    }

    public static int assignStage(SystemOptimize optimize, int stage) {
        // Unlike accessSetStage, this changes the stage without posting message 5, so
        // handleStateMessage is not triggered.
        optimize.stage = stage;
        return stage;
    }

    public static long setSelectedSize(SystemOptimize optimize, long size) {
        optimize.selectedSize = size;
        return size;
    }

    public static void accessRefreshList(SystemOptimize optimize) {
        optimize.refreshList();
    }

    public static void accessOnGroup0Loaded(SystemOptimize optimize, CLeanSavedDatasModel model) {
        optimize.onGroup0Loaded(model);
    }

    public static void accessShowResultPanel(SystemOptimize optimize, boolean showResult) {
        optimize.showResultPanel(showResult);
    }

    public static long getSelectedSize(SystemOptimize optimize) {
        return optimize.selectedSize;
    }

    public static void accessOnGroup1Loaded(SystemOptimize optimize, CLeanSavedDatasModel model) {
        optimize.onGroup1Loaded(model);
    }

    public static SystemOptimizeTopScoreView getTopScoreView(SystemOptimize optimize) {
        return optimize.topScoreView;
    }

    public static void accessOnGroup2Loaded(SystemOptimize optimize, CLeanSavedDatasModel model) {
        optimize.onGroup2Loaded(model);
    }

    public static SysOptGroupAdapter getGroupAdapter(SystemOptimize optimize) {
        return optimize.groupAdapter;
    }

    public static void accessOnDeepDataLoaded(SystemOptimize optimize, CLeanSavedDatasModel model) {
        optimize.onDeepDataLoaded(model);
    }

    public static long getTotalSize(SystemOptimize optimize) {
        return optimize.totalSize;
    }

    public static int getStage(SystemOptimize optimize) {
        return optimize.stage;
    }

    public static void accessSendButtonUpdate(SystemOptimize optimize) {
        optimize.sendButtonUpdate();
    }

    public static void accessHandleStateMessage(SystemOptimize optimize) {
        optimize.handleStateMessage();
    }

    public static void accessUpdateResultView(SystemOptimize optimize) {
        optimize.updateResultView();
    }

    public static void accessSaveSelectionState(SystemOptimize optimize) {
        optimize.saveSelectionState();
    }

    public static OptimizeExpandableListView getOptimizeList(SystemOptimize optimize) {
        return optimize.optimizeList;
    }

    public static Handler getUiHandler(SystemOptimize optimize) {
        return optimize.uiHandler;
    }

    public static DragLayout getDragLayout(SystemOptimize optimize) {
        return optimize.dragLayout;
    }

    public static void accessShowDeepClean(SystemOptimize optimize) {
        optimize.showDeepClean();
    }

    public static MyTitleView getTitleView(SystemOptimize optimize) {
        return optimize.titleView;
    }

    public static CountDownLatch getReadyLatch(SystemOptimize optimize) {
        // Returns the five-count latch made in onCreate; callers share this one instance.
        return optimize.readyLatch;
    }

    public static void accessFlushCacheGarbage(SystemOptimize optimize) {
        optimize.flushCacheGarbage();
    }

    public static void accessStartDeepScan(SystemOptimize optimize) {
        optimize.startDeepScan();
    }

    public static void accessStartApkScan(SystemOptimize optimize) {
        optimize.startApkScan();
    }

    public static void accessStartVestigeScan(SystemOptimize optimize) {
        optimize.startVestigeScan();
    }

    public static void accessStartAppGarbageScan(SystemOptimize optimize) {
        optimize.startAppGarbageScan();
    }

    public static void accessStartGarbageScan(SystemOptimize optimize) {
        optimize.startGarbageScan();
    }

    public static void accessSendCleaningMessage(SystemOptimize optimize) {
        optimize.sendCleaningMessage();
    }

    public static void accessStartCleanAction(SystemOptimize optimize) {
        // Tapping the action button ends up here; startCleanAction still ignores it outside stage
        // 12.
        optimize.startCleanAction();
    }

    public static void accessExitOptimize(SystemOptimize optimize) {
        // Same teardown as the back key: resetOptimize followed by finish.
        optimize.exitOptimize();
    }
}

/*
 * Notification list screen built from two tab fragments. onCreate binds NotiDisposeService through
 * a connection kept in NotiManageHelper, registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS,
 * resets the operation state to 0, records stats, builds the tabs and may open accessibility
 * settings. onResume reads the operation state, shows a result toast and posts message 2 to
 * uiHandler. startDisposeItems stores the selection and force flag and posts message 3, but only
 * while the accessibility service is on; otherwise it sends the user to settings. loadData clears
 * both lists and runs NotiLoadRunnable on a new thread. Static accessors expose private fields to
 * code outside the class.
 */
package com.belvatro.safe.notificationmanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;
import com.belvatro.safe.view.TitleActionBar;
import com.belvatro.sdks.accessibility.AccessibiltyManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.AccessibilityTipClickListener;
import unnamed.CloseDialogsReceiver;
import unnamed.DisposeState;
import unnamed.FirstTabFragment;
import unnamed.IntentUtil;
import unnamed.LogUtil;
import unnamed.NotiListHandler;
import unnamed.NotiLoadRunnable;
import unnamed.NotiManageHelper;
import unnamed.NotiNameComparator;
import unnamed.NotiTabChangeListener;
import unnamed.PageStats;
import unnamed.PrefsUtil;
import unnamed.SecondTabFragment;
import unnamed.StatsUtil;

public class NotiListActivity extends BaseFragmentActivity {
    
    /**
     * Replaced on each loadData call with the result of NotiManageHelper.loadNotiMap; public so
     * code outside the class can read it.
     */
    public HashMap resultMap;
    
    private TitleActionBar titleBar;
    
    private FirstTabFragment firstTab = null;
    
    private SecondTabFragment secondTab = null;
    
    /**
     * Holds -1 until initTabs selects tab 0.
     */
    private int currentTab = -1;
    
    /**
     * Both lists are cleared by loadData just before NotiLoadRunnable starts.
     */
    public ArrayList firstList = new ArrayList();
    
    public ArrayList secondList = new ArrayList();
    
    private LinearLayout accessibilityTip;
    
    private TextView tipText;
    
    /**
     * forceSetting and selectedItems are set together in startDisposeItems right before message 3
     * is posted; they are read back through isForceSetting and getSelectedItems.
     */
    private boolean forceSetting;
    
    private ArrayList selectedItems;
    
    private BroadcastReceiver closeDialogReceiver;
    
    /**
     * Built with this activity during construction, so it exists before onCreate runs.
     */
    private Handler uiHandler = new NotiListHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 初始化启动notiDisposeService;
        Intent disposeServiceIntent = new Intent(getApplicationContext(), NotiDisposeService.class);
        // Bound on the application context with a shared connection object; onDestroy unbinds from
        // the same context.
        getApplicationContext().bindService(disposeServiceIntent, NotiManageHelper.serviceConnection,
                Context.BIND_AUTO_CREATE);
        
        closeDialogReceiver = new CloseDialogsReceiver(this);
        // Registered on the activity itself and unregistered in onDestroy, keeping registration
        // tied to this screen's lifetime.
        registerReceiver(closeDialogReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        
        // Starting at state 0 means the first onResume shows no toast but still posts message 2.
        NotiManageHelper.setOperationState(this, 0);
        
        StatsUtil.onEvent(this, "tzgl_1");
        PageStats.getInstance(this).onPageStart("tzgl_2");
        
        titleBar = new TitleActionBar(this);
        titleBar.setTitle(R.string.noti_manage_title);
        initTabs();
        
        // 按需跳转到辅助功能设置
        boolean needSetting = getIntent().getBooleanExtra("needSetting", false);
        if (needSetting) {
            openAccessibilitySettings();
        }
    }
    
    @Override
    protected void onDestroy() {
        // unbindService throws IllegalArgumentException when no binding is registered; the catch
        // keeps onDestroy running to unregister the receiver and call super.
        if (NotiManageHelper.connectedService == null) {
            try {
                getApplicationContext().unbindService(NotiManageHelper.serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (closeDialogReceiver != null)
            unregisterReceiver(closeDialogReceiver);
        // Reset to 0 again so a later visit does not repeat a result toast.
        NotiManageHelper.setOperationState(getApplicationContext(), 0);
        PageStats.getInstance(this).onPageEnd("tzgl_2");
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        LogUtil.info("NotiList", String.valueOf(AccessibiltyManager.getAccessibiltyManager(
                getApplicationContext()).getServicesStatus()));
        // Cleared on every resume, before the operation state is checked.
        DisposeState.pending = false;
        int mode = NotiManageHelper.getOperationState(this);
        // States 3 and 4 skip both the toast and the refresh. State 2 shows the deny-finished
        // toast and state 1 the allow-finished toast, then each posts message 2. Any other value,
        // such as 0, only posts message 2.
        if ((mode == 4) || (mode == 3)) {
        } else {
            if (mode == 2) {
                Toast.makeText(this, "禁止通知操作完毕", Toast.LENGTH_LONG).show();
            } else if (mode == 1) {
                Toast.makeText(this, "允许通知操作完毕", Toast.LENGTH_LONG).show();
            }
            uiHandler.sendEmptyMessage(2);
        }
        super.onResume();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.noti_list_activity_layout;
    }
    
    public void startDisposeItems(ArrayList alist, boolean force) {
        // An empty selection shows a toast and returns without storing anything or posting a
        // message.
        if (alist.size() == 0) {
            Toast.makeText(this, "未选择任何项目", Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtil.info("onServiceConnected!!!", String.valueOf(AccessibiltyManager.getAccessibiltyManager(
                getApplicationContext()).getServicesStatus()));
        // With the accessibility service on, the selection is stored and handed to uiHandler as
        // message 3; otherwise nothing is stored and settings open.
        if (AccessibiltyManager.getAccessibiltyManager(getApplicationContext()).getServicesStatus()) {
            selectedItems = alist;
            forceSetting = force;
            uiHandler.sendEmptyMessage(3);
        } else {
            openAccessibilitySettings();
        }
    }
    
    private void initAccessibilityTip() {
        accessibilityTip = (LinearLayout) (findViewById(R.id.accessibility_tip));
        // When the service is on, the tip is hidden and no listener or animation is set.
        if (AccessibiltyManager.getAccessibiltyManager(getApplicationContext()).getServicesStatus()) {
            accessibilityTip.setVisibility(View.GONE);
        } else {
            accessibilityTip.setVisibility(View.VISIBLE);
            tipText = (TextView) (findViewById(R.id.tip_text));
            accessibilityTip.setOnClickListener(new AccessibilityTipClickListener(this));
            // 提示文字闪烁
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setDuration(1000);
            animation.setRepeatCount(Animation.INFINITE);
            tipText.startAnimation(animation);
        }
    }
    
    private void initTabs() {
        firstTab = new FirstTabFragment();
        firstTab.setTabTitle(getResources().getString(R.string.noti_manage_tabs_1));
        fragmentList.add(firstTab);
        secondTab = new SecondTabFragment();
        secondTab.setTabTitle(getResources().getString(R.string.noti_manage_tabs_2));
        fragmentList.add(secondTab);
        tabHelper.setFragments(fragmentList);
        tabHelper.setTabChangeListener(new NotiTabChangeListener(this));
        // Tab 0 is selected first; setPagerBackground then stores the same index again.
        currentTab = 0;
        setCurrentTab(currentTab);
        setPagerBackground(currentTab);
    }

    private void setPagerBackground(int position) {
	// Only records the position in currentTab; no view is changed.
	this.currentTab = position;
    }
    
    public synchronized void sortByChineseName(List list) {
        // Sorting uses a Chinese-locale Collator passed to NotiNameComparator; synchronized on the
        // activity so two sorts never run at once.
        Collator collator = Collator.getInstance(Locale.CHINA);
        try {
            // Any exception from the comparator is swallowed, leaving the list in whatever order
            // the sort reached.
            Collections.sort(list, new NotiNameComparator(this, collator));
        } catch (Exception e) {
            // 忽略排序异常
        }
    }
    
    public void loadData() {
        // 1.得到列表内容
        resultMap = NotiManageHelper.loadNotiMap();
        // 2.添加到ArrayList中
        firstList.clear();
        secondList.clear();
        // resultMap is assigned before the thread starts, so the runnable sees the new map and the
        // cleared lists.
        new Thread(new NotiLoadRunnable(this)).start();
    }
    
    private void openAccessibilitySettings() {
        StatsUtil.onEvent(this, "tzgl_15");
        
        PrefsUtil.setAccessibilityGuide(this, true);
        Intent accessibilityIntent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
        accessibilityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Settings open first; then NotiGuideServices starts, whose onCreate sends its handler
        // message 500 ms later.
        IntentUtil.startActivity(this, accessibilityIntent);
        startService(new Intent(this, NotiGuideServices.class));
    }
    
    public static int setCurrentTabIndex(NotiListActivity activity, int tab) {
        activity.currentTab = tab;
        // Returns the tab it was given, so a caller can set and use the index in one expression.
        return tab;
    }
    
    public static FirstTabFragment getFirstTab(NotiListActivity activity) {
        return activity.firstTab;
    }
    
    public static SecondTabFragment getSecondTab(NotiListActivity activity) {
        return activity.secondTab;
    }
    
    public static void updatePagerBackground(NotiListActivity activity, int position) {
        activity.setPagerBackground(position);
    }
    
    public static void refreshAccessibilityTip(NotiListActivity activity) {
        activity.initAccessibilityTip();
    }
    
    public static boolean isForceSetting(NotiListActivity activity) {
        return activity.forceSetting;
    }
    
    public static ArrayList getSelectedItems(NotiListActivity activity) {
        return activity.selectedItems;
    }
    
    public static void startAccessibilitySettings(NotiListActivity activity) {
        activity.openAccessibilitySettings();
    }
    
    public static int getCurrentTab(NotiListActivity activity) {
        return activity.currentTab;
    }
    
    public static Handler getUiHandler(NotiListActivity activity) {
        return activity.uiHandler;
    }
}

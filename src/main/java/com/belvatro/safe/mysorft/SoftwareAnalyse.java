/*
 * Hosts the app-management screen as a set of tabbed fragments and keeps the title bar's left and
 * right buttons in step with the selected tab. There are three tabs, plus a fourth when two update
 * checks pass. currentTab and hasData together decide the icons and whether the left button is
 * visible, so every change to them should be followed by updateTitleBar. onCreate builds the title
 * bar and tabs, then starts DataLoadThread and SystemLoadThread. The receiver is registered only
 * between onResume and onPause, and static accessors give helper classes such as the handler,
 * listeners and threads access to the private state.
 */
package com.belvatro.safe.mysorft;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;
import com.belvatro.safe.view.TitleActionBar;

import unnamed.ActivityLauncher;
import unnamed.Analytics;
import unnamed.BackButtonListener;
import unnamed.DataLoadThread;
import unnamed.DataLoadedReceiver;
import unnamed.DeviceUtil;
import unnamed.InstalledAppsFragment;
import unnamed.RightButtonListener;
import unnamed.SoftwareAnalyseHandler;
import unnamed.SoftwareCacheManager;
import unnamed.SoftwareCleanFragment;
import unnamed.SystemLoadThread;
import unnamed.SystemSoftFragment;
import unnamed.TabChangeListener;
import unnamed.TabContent;
import unnamed.TabItem;
import unnamed.UpdateFragment;

/**
 * 应用管理
 * 
 */
public class SoftwareAnalyse extends BaseFragmentActivity{

	private TitleActionBar titleBar;// 顶部标题栏

	private TabItem installedTab = null;
	private TabItem systemTab = null;
	private UpdateFragment updateTab = null;
	private SoftwareCleanFragment cleanTab = null;

	/**
	 * Index into tabs of the selected tab. It stays -1 until initTabs sets it to 0, and
	 * updateTitleBar branches on values 0 to 3.
	 */
	private int currentTab = -1;
	
	private long startTime = 0;
	private long endTime = 0;
	/**
	 * Only affects the title bar on tab 0, where it decides whether the left button is shown.
	 */
	private boolean hasData ; 
	/**
	 * Not referenced anywhere in this class; the receiver below is registered for a different
	 * literal action.
	 */
	public static String DATA_LOADED_ACTION = "com.belvatro.security.softwareuninstall.data.loaded"; 
	private BroadcastReceiver receiver;
	/**
	 * Built at field initialization, so it exists before onCreate runs and can be handed out by
	 * getHandler at any time.
	 */
	private Handler handler = new SoftwareAnalyseHandler(this);

	/*供外部类访问的方法*/
	public static int assignCurrentTab(SoftwareAnalyse analyse, int tab) {
		analyse.currentTab = tab;
		return tab;
	}

	public static boolean hasData(SoftwareAnalyse analyse) {
		return analyse.hasData;
	}

	/**
	 * Stores the flag without calling updateTitleBar, so the left button changes only on the next
	 * refresh.
	 */
	public static boolean setHasData(SoftwareAnalyse analyse, boolean hasData) {
		analyse.hasData = hasData;
		return hasData;
	}

	public static TitleActionBar getTitleBar(SoftwareAnalyse analyse) {
		return analyse.titleBar;
	}

	public static void loadData(SoftwareAnalyse analyse) {
		analyse.startLoadThread();
	}

	public static Handler getHandler(SoftwareAnalyse analyse) {
		return analyse.handler;
	}

	public static int currentTabOf(SoftwareAnalyse analyse) {
		return analyse.currentTab;
	}

	/*选择的tab*/
	public void selectTab(int position) {
		currentTab = position;
		updateTitleBar();
	}

	/*更新标题栏*/
	public void updateTitleBar() {
		// Both icons start at -1 and keep that value for any tab no branch sets. For example, tab
		// 1 keeps left -1 and gets a right icon, while tab 3 keeps -1 on both sides.
		int leftButtonIcon = -1;
		int rightButtonIcon = -1;

		if (currentTab == 0 && hasData) {
			leftButtonIcon = 2130838413;
		} else if (currentTab == 2) {
			leftButtonIcon = 2130838118;
		}

		if (currentTab == 0) {
			rightButtonIcon = 2130838126;
		} else if (currentTab == 1) {
			rightButtonIcon = 2130838123;
		} else if (currentTab == 2) {
			rightButtonIcon = 2130838123;
		} else if (currentTab != 3) {
			rightButtonIcon = 0;
		} 
		
		// A new listener is attached on every refresh, replacing the one set for the previous tab.
		titleBar.setButton(TitleActionBar.LEFT, leftButtonIcon, new BackButtonListener(this));

		titleBar.setButton(TitleActionBar.RIGHT, rightButtonIcon, new RightButtonListener(this));
		
		// The left button is visible only on tab 0 with data, or on tab 2; it is hidden everywhere
		// else.
		if (currentTab == 0){
			if(hasData){
				titleBar.setButtonVisibility(TitleActionBar.LEFT,View.VISIBLE);		
			}else{
				titleBar.setButtonVisibility(TitleActionBar.LEFT,View.GONE);				
			}
		}
		else if(currentTab == 2){
			titleBar.setButtonVisibility(TitleActionBar.LEFT,View.VISIBLE);
		}
		else
			titleBar.setButtonVisibility(TitleActionBar.LEFT,View.GONE);
	}
	
	/*监听返回按键*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back in edit mode is consumed to leave edit mode; otherwise the default handling
			// runs and may close the activity.
			if (titleBar.isEditMode()) {
				handleBack();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*处理返回*/
	private void handleBack() {
		// Leaves edit mode on the bar and resets the header before notifying the tab. currentTab
		// must be a valid index into tabs at this point.
		titleBar.setEditMode(false);
		setHeaderMode(0);
		TabContent tabContent = (TabContent) tabs.get(currentTab);
		if (tabContent != null) {
			tabContent.onEditModeExit();
		}
	}
	
	/*初始化tabs*/
	private void initTabs() {
		installedTab = new InstalledAppsFragment();
		installedTab.setTitle(getResources().getString(2131429511));
		tabs.add(installedTab);

		systemTab = new SystemSoftFragment();
		systemTab.setTitle(getResources().getString(2131429512));
		tabs.add(systemTab);

		cleanTab = new SoftwareCleanFragment();
		cleanTab.setTitle(getResources().getString(2131429084));
		tabs.add(cleanTab);
		
		// The update tab is added only when both checks pass, so tabs holds 3 or 4 entries and
		// index 3 exists only in the second case.
		if(DeviceUtil.isUpdateTabEnabled()  && ActivityLauncher.isUpdateAllowed(this)){
		 updateTab = new UpdateFragment();
		 updateTab.setTitle(getResources().getString(R.string.apk_list_title));
		 tabs.add(updateTab);
		}
		// Initialise tabs
		tabHost.setTabs(tabs);
		tabHost.setOnTabChangeListener(new TabChangeListener(this));
		// Select startup tab
		currentTab = 0;
		// Shows tab 0 first, then selectTab stores the index and refreshes the title bar for it.
		showTab( currentTab);
		selectTab(currentTab);
	}

	/*启动加载线程*/
	private void startLoadThread() {
		new DataLoadThread(this).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must exist before initTabs, because initTabs ends in selectTab, which
		// calls updateTitleBar and uses titleBar.
		titleBar = new TitleActionBar(this);
		titleBar.setTitle(R.string.delete_item);	
		initTabs();
		
		// Created here so that onResume, which runs after onCreate, has a receiver to register.
		receiver = new DataLoadedReceiver(this);
		// Starts the "rjgl_9" analytics event, which onDestroy ends.
		Analytics.getInstance(this).onEventStart("rjgl_9");
		startLoadThread();
		new SystemLoadThread(this).start();
	}
	
	@Override
	protected void onDestroy() {
		Analytics.getInstance(this).onEventEnd("rjgl_9");
		SoftwareCacheManager.getInstance(getApplicationContext()).release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		 super.onPause();
		 // Pairs with registerReceiver in onResume, so the receiver is registered only while the
		 // activity is resumed.
		 unregisterReceiver(receiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcast_soft_update_inited");
		registerReceiver(receiver, intentFilter);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.common_code_item;
	}
	
	public int getCurrentTab(){
		return currentTab;
	}
	
	public View getTitleRightButton(){
		// Returns null when called before onCreate has built the title bar.
		return titleBar!=null?titleBar.getButton(TitleActionBar.RIGHT):null;
	}
}

/*
 * Hosts the software management screen, whose set of tabs depends on saved preferences and on root
 * checks, and keeps the title bar's left and right buttons in step with the selected tab. onCreate
 * reads the rooted flag from the launching intent and builds the tabs. It then picks one of two
 * title bar layouts, depending on whether the extra tab was added, and registers a receiver for
 * package install and removal broadcasts, which onDestroy unregisters. Static accessors let other
 * classes read and change the tab index and related state. The back key leaves edit mode before it
 * may close the screen.
 */
package com.belvatro.safe.softwaremanage.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;
import com.belvatro.safe.view.TitleActionBar;

import unnamed.AllAppsTab;
import unnamed.AppListTab;
import unnamed.AnalyticsAgent;
import unnamed.AppPrefs;
import unnamed.BatteryUtil;
import unnamed.LeftActionClickListener;
import unnamed.RightActionClickListener;
import unnamed.LeftActionClickListenerNoRoot;
import unnamed.RightActionClickListenerNoRoot;
import unnamed.PackageChangeReceiver;
import unnamed.RootAppsTab;
import unnamed.SoftwareTabChangeListener;
import unnamed.ThirdPartyAppsTab;
import unnamed.TabItem;
import unnamed.ToastUtil;

public class SoftwareManageActivity extends BaseFragmentActivity {
    private AllAppsTab allAppsTab = null;
    private AppListTab appListTab = null;
    private RootAppsTab rootAppsTab = null;
    private ThirdPartyAppsTab thirdPartyAppsTab = null;
    /**
     * Index of the selected tab; stays -1 until initTabs sets it to 0, then changes through
     * setPagerBackground or setCurrentTabIndex.
     */
    private int currentTab = -1;
    /**
     * Read from the launching intent's "isRooted" extra in onCreate, false when absent; both title
     * bar methods use it to decide the left button on tab 0.
     */
    public boolean rooted = false;
    private TitleActionBar titleBar;// 标题栏要显示的内容
    private Context context;
    /**
     * True only when initTabs added the optional third tab; selects updateTitleBarWithTabs over
     * updateTitleBar.
     */
    private boolean extraTabShown = false;
    /**
     * Created with this activity at construction, registered in onCreate and unregistered in
     * onDestroy, so both calls use this one instance.
     */
    private BroadcastReceiver receiver = new PackageChangeReceiver(this);

	/**
	 * These static accessors let other classes read or change private state given only an
	 * instance; setCurrentTabIndex returns the value it just stored.
	 */
	public static int getCurrentTab(SoftwareManageActivity softwareManageActivity) {
		return softwareManageActivity.currentTab;
	}

	public static int setCurrentTabIndex(SoftwareManageActivity softwareManageActivity, int currentTab) {
		softwareManageActivity.currentTab = currentTab;
		return softwareManageActivity.currentTab;
	}

	public static Context getActivityContext(SoftwareManageActivity softwareManageActivity) {
		return softwareManageActivity.context;
	}

	public static boolean isExtraTabShown(SoftwareManageActivity softwareManageActivity) {
		return softwareManageActivity.extraTabShown;
	}

	public static AllAppsTab getFirstTab(SoftwareManageActivity softwareManageActivity) {
		return softwareManageActivity.allAppsTab;
	}

	public static TitleActionBar getTitleBar(SoftwareManageActivity softwareManageActivity) {
		return softwareManageActivity.titleBar;
	}

	/**
	 * 初始化软件管理的选项卡
	 */
	private void initTabs() {
		// Tab indices follow the order fragments are added: 0 and 1 always, then the optional
		// extra tab at 2, then the optional root tab at 3 when the extra tab exists or at 2 when
		// it does not. The title bar methods pick their icons from these indices.
		allAppsTab = new AllAppsTab(this);
		allAppsTab.setTabTitle(getResources().getString(R.string.software_tab_all));
		fragmentList.add(allAppsTab);
		appListTab = new AppListTab(this);
		appListTab.setTabTitle(getResources().getString(R.string.software_tab_third_party));
		fragmentList.add(appListTab);
		if (!AppPrefs.isExtraTabHidden(this)) {
			extraTabShown = true;
			thirdPartyAppsTab = new ThirdPartyAppsTab(
					this);
			thirdPartyAppsTab.setTabTitle(getResources().getString(R.string.software_tab_system));
			fragmentList.add(thirdPartyAppsTab);
		} else {
			extraTabShown = false;
		}
		// Both checks must pass for the root tab; if either returns false, rootAppsTab stays null
		// and no tab is added.
		boolean showRootTab = BatteryUtil.isAvailable() && ToastUtil.isRootListEnabled(this);

		if (showRootTab) {
			rootAppsTab = new RootAppsTab(this);
			rootAppsTab.setTabTitle(getResources().getString(
					R.string.software_tab_root));
			fragmentList.add(rootAppsTab);
		}
		// 初始化选项卡
		tabHelper.setFragments(fragmentList);
		tabHelper.setOnTabChangeListener(new SoftwareTabChangeListener(this));
		// Always starts on the first tab, so the title bar is first drawn for index 0.
		currentTab = 0;
		// 设置当前tab
		setCurrentTab(currentTab);
		// Begins the timed event that onDestroy ends with the same key.
		AnalyticsAgent.getInstance(this).onEventBegin("rjgl_9");
	}
    private void initTitleBar() {
    	super.initImageFetcher(SoftwareManageActivity.class.getSimpleName(), R.drawable.app_icon_placeholder);
    }

    /**
     * Leaves edit mode in three places: the title bar, the tab strip (shown again), and the
     * current tab's fragment. Every fragment in fragmentList must implement TabItem, or the cast
     * throws.
     */
    private void handleBackPress() {
    	titleBar.setEditMode(false);
    	setTabWidgetVisibility(View.VISIBLE);
    	TabItem item = (TabItem) fragmentList.get(currentTab);
    	if (item != null)
    		item.exitEditMode();
    }

    @Override
    public int getLayoutId() {
        return R.layout.software_manage_activity;
    }

    /**
     * Records the new page, then redraws the title bar with the variant matching the tab set built
     * in initTabs.
     */
    public void setPagerBackground(int position) {
    	currentTab = position;
    	if (extraTabShown)
    		updateTitleBarWithTabs();
    	else
    		updateTitleBar();
    }

    /**
     * 获取标题栏右侧的按钮视图
     */
    public View getRightActionView() {
        return (titleBar != null) ? titleBar
                .getButtonView(TitleActionBar.TYPE_RIGHT) : null;
    }
 // 更新带有Tab选项卡的软件管理界面的标题栏
 	public void updateTitleBarWithTabs() {
 		// -1 is the "no icon" start value. It stays on the right only for tab 3, and on the left
 		// for every tab except 0 when rooted and 2. Any index outside 0 to 3 gets 0 on the right.
 		// Example: tab 2 gives trash on the left and edit on the right, both visible; tab 3 keeps
 		// -1 on both sides and hides both.
 		int iconRes = -1;
 		int iconRes_left = -1;
 		if (currentTab == 0 && rooted) {
 			iconRes_left = R.drawable.title_system_apps;
 		} else if (currentTab == 2) {
 			iconRes_left = R.drawable.title_trash;
 		}
 		if (currentTab == 0) {
 			iconRes = R.drawable.title_sort;
 		} else if (currentTab == 1) {
 			iconRes = R.drawable.title_edit;
 		} else if (currentTab == 2) {
 			iconRes = R.drawable.title_edit;
 		} else if (currentTab != 3) {
 			iconRes = 0;
 		}
 		titleBar.setButton(TitleActionBar.TYPE_LEFT, iconRes_left,
 				new LeftActionClickListener(this));
 		titleBar.setButton(TitleActionBar.TYPE_RIGHT, iconRes,
 				new RightActionClickListener(this));
 		// Visibility is set after the icons, so a side that has an icon can still be hidden; when
 		// not rooted, tab 0's left button is hidden.
 		if (currentTab == 0) {
 			if (rooted)
 				titleBar.setButtonVisibility(TitleActionBar.TYPE_LEFT, View.VISIBLE);
 			else
 				titleBar.setButtonVisibility(TitleActionBar.TYPE_LEFT, View.GONE);
 			titleBar.setButtonVisibility(TitleActionBar.TYPE_RIGHT,
 					View.VISIBLE);

 		} else if (currentTab == 1) {
 			titleBar.setButtonVisibility(TitleActionBar.TYPE_LEFT, View.GONE);
 			titleBar.setButtonVisibility(TitleActionBar.TYPE_RIGHT,
 					View.VISIBLE);

 		} else if (currentTab == 2) {
 			titleBar.setButtonVisibility(TitleActionBar.TYPE_LEFT,
 					View.VISIBLE);
 			titleBar.setButtonVisibility(TitleActionBar.TYPE_RIGHT,
 					View.VISIBLE);

 		} else {
 			titleBar.setButtonVisibility(TitleActionBar.TYPE_LEFT, View.GONE);
 			titleBar.setButtonVisibility(TitleActionBar.TYPE_RIGHT, View.GONE);
 		}
 	}

 	// 更新不带Tab选项卡的软件管理界面的标题栏
 	public void updateTitleBar() {
 		// Same scheme for the layout without the extra tab. Index 2 keeps -1 on the right and
 		// falls into the branch that hides both buttons, so a root tab at position 2 shows no
 		// title buttons. The NoRoot click listeners are used here.
 		int iconRes = -1;
 		int iconRes_left = -1;
 		if (currentTab == 0 && rooted) {
 			iconRes_left = R.drawable.title_system_apps;
 		}
 		if (currentTab == 0) {
 			iconRes = R.drawable.title_sort;
 		} else if (currentTab == 1) {
 			iconRes = R.drawable.title_edit;
 		} else if (currentTab != 2) {
 			iconRes = 0;
 		}
 		titleBar.setButton(TitleActionBar.TYPE_LEFT, iconRes_left,
 				new LeftActionClickListenerNoRoot(this));
 		titleBar.setButton(TitleActionBar.TYPE_RIGHT, iconRes,
 				new RightActionClickListenerNoRoot(this));
 		if (currentTab == 0) {
 			if (rooted)
 				titleBar.setButtonVisibility(TitleActionBar.TYPE_LEFT, View.VISIBLE);
 			else
 				titleBar.setButtonVisibility(TitleActionBar.TYPE_LEFT, View.GONE);
 			titleBar.setButtonVisibility(TitleActionBar.TYPE_RIGHT,
 					View.VISIBLE);

 		} else if (currentTab == 1) {
 			titleBar.setButtonVisibility(TitleActionBar.TYPE_LEFT, View.GONE);
 			titleBar.setButtonVisibility(TitleActionBar.TYPE_RIGHT,
 					View.VISIBLE);

 		} else {
 			titleBar.setButtonVisibility(TitleActionBar.TYPE_LEFT, View.GONE);
 			titleBar.setButtonVisibility(TitleActionBar.TYPE_RIGHT, View.GONE);
 		}
 	}
 	
 	public void registerPackageReceiver() {
		IntentFilter filter = new IntentFilter();
		// Package added and removed broadcasts carry a package: data URI, so the filter needs this
		// scheme or the actions never match.
		filter.addDataScheme("package");
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Registered through context, which onCreate sets to this beforehand; onDestroy
		// unregisters on the activity itself, the same object.
		context.registerReceiver(receiver, filter);
	}
 	
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);

 		titleBar = new TitleActionBar(this);
 		titleBar.setTitle(R.string.software_manage_title);
 		// Must be set before registerPackageReceiver runs at the end of onCreate.
 		context = this;
 		rooted = getIntent().getBooleanExtra("isRooted", false);
 		// 初始化标签
 		initTabs();
 		if (extraTabShown) {
 			// 初始化标题栏右侧数据
 			updateTitleBarWithTabs();
 		} else {
 			updateTitleBar();
 		}
 		initTitleBar();
 		registerPackageReceiver();
 	}

 	@Override
 	protected void onDestroy() {
 		// Closes the analytics event begun in initTabs before resources are released and the
 		// receiver is removed.
 		AnalyticsAgent.getInstance(SoftwareManageActivity.this).onEventEnd("rjgl_9");
 		recycleResources();
 		unregisterReceiver(receiver);
 		super.onDestroy();
 	}
 	
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		boolean returnValue = false;
 		if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// In edit mode, a back press is consumed and only leaves edit mode; otherwise the
    		// default handling decides.
    		if (titleBar.isEditMode()) {
    			handleBackPress();
    			returnValue = true;
    		} else {
    			returnValue = super.onKeyDown(keyCode, event);
    		}
    	} else {
    		returnValue = super.onKeyDown(keyCode, event);
    	}
 		return returnValue;
 }
}

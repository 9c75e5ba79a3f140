/*
 * Hosts a four-tab traffic screen whose body is swapped in place inside one content frame.
 * onCreate builds the title bar and tab adapter and reads the starting tab from the "view" extra.
 * onResume then calls setCurrentView, which inflates or reuses that tab's cached layout, adjusts
 * the title buttons and creates the tab's page object on first visit. The page objects, popup and
 * handler are shared with external listener classes through public fields and static getters. A
 * refresh broadcast receiver is registered in onResume and unregistered in onPause, so it only
 * receives broadcasts while the activity is in the foreground.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvatro.safe.R;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityTracker;
import unnamed.AlertDialogBuilder;
import unnamed.FirewallPage;
import unnamed.FlowDialogCancelListener;
import unnamed.FlowDialogConfirmListener;
import unnamed.FlowDialogNeutralListener;
import unnamed.FlowHandler;
import unnamed.FlowLockLogButtonListener;
import unnamed.FlowMonitorPage;
import unnamed.FlowRankButtonListener;
import unnamed.FlowRankPage;
import unnamed.FlowRefreshReceiver;
import unnamed.FlowTitleButtonListener;
import unnamed.LoadingDialog;
import unnamed.LockScreenLogPage;
import unnamed.MobileFlowFilterListener;
import unnamed.TabAdapter;
import unnamed.WifiFlowFilterListener;

public class FlowStatisticsActivity extends Activity {
	
	/**
	 * Created on first use in showLayout, not in onCreate.
	 */
	LayoutInflater inflater;
	/**
	 * Maps a layout resource id, turned into a String key, to the content view taken from it, so
	 * each tab layout is inflated at most once per activity instance.
	 */
	@SuppressWarnings("unchecked")
	HashMap viewCache = new HashMap();
	public TabAdapter tabAdapter;
	public MyTitleView titleBar;
	
	private FrameLayout contentContainer;
	public PopupWindow popupWindow;
	/**
	 * Index of the shown tab, 0 to 3; set from the launch intent in initTitleBar and applied again
	 * on every onResume.
	 */
	private int currentView;
	private FlowMonitorPage monitorPage;
	private FlowRankPage rankPage;
	private LockScreenLogPage lockLogPage;
	private FirewallPage firewallPage;
	/**
	 * Static accessors let outside listener and handler classes reach the private page objects;
	 * each returns null until its tab has been shown once.
	 */
	public static FlowRankPage getRankPage(FlowStatisticsActivity act) { return act.rankPage; }
	public static FlowMonitorPage getMonitorPage(FlowStatisticsActivity act) { return act.monitorPage; }
	public static LockScreenLogPage getLockLogPage(FlowStatisticsActivity act) { return act.lockLogPage; }

	/**
	 * Besides building the title controls, this reads the starting tab from the "view" extra (0
	 * when absent) and, when the "dialog" extra is true, opens dialog 2 built in onCreateDialog.
	 */
	private void initTitleBar() {
		titleBar = new MyTitleView(this);
		titleBar.setTitle("\u6d41\u91cf\u76d1\u63a7");
		// Button slot 2 is never hidden here; slots 1 and 3 are shown or hidden per tab by
		// setCurrentView.
		titleBar.setButton(2, 2130838073, new FlowTitleButtonListener(this));
		titleBar.setButton(1, 2130838377, new FlowRankButtonListener(this));
		titleBar.setButton(3, 2130837735, new FlowLockLogButtonListener(this));

		// Tab titles in tab order; their positions must match the indices handled in
		// setCurrentView and passed to selectTab.
		String[] titles = { "\u6d41\u91cf\u76d1\u63a7",
				"\u6d41\u91cf\u6392\u884c",
				"\u9501\u5c4f\u8bb0\u5f55",
				"\u9632\u706b\u5899" };
		tabAdapter = new TabAdapter(this, titles);

		currentView = getIntent().getIntExtra("view", 0);

		if (getIntent().getBooleanExtra("dialog", false))
			showDialog(2);
	}

	/**
	 * Column lists for month-keyed and date-keyed rows carrying the updata and downdata columns
	 * and a type.
	 */
	static final String[] monthProjection = { "_id",
		"month", "updata",
		"downdata", "type" };

	static final String[] dateProjection = { "_id",
			"date", "updata",
			"downdata", "type" };

	/**
	 * Action the receiver filter listens for; getRefreshAction exposes it so senders can use the
	 * same value.
	 */
	private String refreshAction = "com.belvatro.safe.flow.refresh";
	public static String getRefreshAction(FlowStatisticsActivity act) {
		return act.refreshAction;
	}

	private Boolean autoRefresh = true;

	private IntentFilter refreshFilter;

	/**
	 * Called once from onCreate; every onResume registration reuses this filter.
	 */
	private void initIntentFilter() {
		refreshFilter = new IntentFilter();
		refreshFilter.addAction(refreshAction);
	}

	public int getCurrentView() {
		return currentView;
	}

	/**
	 * Swaps in the tab's cached layout, sets which of title buttons 1 and 3 show, and creates the
	 * page on first visit. For tabs 1 and 2 an existing page is refreshed, so returning to them
	 * reloads data; tabs 0 and 3 keep their page as it was. Example: type 2 shows button 3, hides
	 * button 1 and calls refreshLockLog when lockLogPage already exists. A type outside 0 to 3
	 * only shows the tab bar, closes the firewall menu if open and selects the tab.
	 */
	public void setCurrentView(int type) {
		int lastView = currentView;
		currentView = type;

		titleBar.setTabBarVisibility(View.VISIBLE);

		if (currentView == 0) {
			showLayout(2130903141);
			titleBar.setButtonVisibility(1, View.GONE);
			titleBar.setButtonVisibility(3, View.GONE);
			if (null == monitorPage) {
				monitorPage = new FlowMonitorPage(this);
			}
		} else if (currentView == 1) {
			showLayout(2130903144);
			titleBar.setButtonVisibility(1, View.VISIBLE);
			titleBar.setButtonVisibility(3, View.GONE);
			titleBar.setActionText(2131429152);
			// The refresh runs before the null check, so a page created just below is not
			// refreshed again on the same call.
			if (null != rankPage) {
				rankPage.refreshRanking();
			}
			if (null == rankPage) {
				rankPage = new FlowRankPage(this);
			}
		} else if (currentView == 2) {
			showLayout(2130903142);
			titleBar.setButtonVisibility(1, View.GONE);
			titleBar.setButtonVisibility(3, View.VISIBLE);
			titleBar.setActionText(2131429153);
			if (null == lockLogPage) {
				lockLogPage = new LockScreenLogPage(this);
			} else {
				lockLogPage.refreshLockLog();
			}
		} else if (currentView == 3) {
			showLayout(2130903140);
			titleBar.setButtonVisibility(1, View.GONE);
			titleBar.setButtonVisibility(3, View.GONE);
			titleBar.setActionText(2131429153);
			if (null == firewallPage) {
				firewallPage = new FirewallPage(this);
				// Applied only when the page is first built; later visits keep whatever setting
				// the page has.
				firewallPage.setShowAll(false);
			}
		}

		// Leaving the firewall tab closes its menu so it does not stay over another tab's content.
		if ((currentView != 3) && (null != firewallPage) && (firewallPage.isMenuShowing()))
			firewallPage.hideMenu();

		if (tabAdapter != null)
			tabAdapter.selectTab(type);
	}

	/** Shows the content of the given layout, inflating it only once. */
	private void showLayout(int i) {
		if (inflater == null)
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		@SuppressWarnings("unchecked")
		View content = (View) viewCache.get(i + "");
		if (content == null) {
			@SuppressWarnings("unchecked")
			ViewGroup x = (ViewGroup) inflater.inflate(i, null);
			content = x.findViewById(2131230956);
			// Detaching the content from its inflated parent is required, because addView below
			// throws for a view that still has a parent.
			x.removeAllViews();

			viewCache.put(i + "", content);
		}

		if (contentContainer == null)
			contentContainer = (FrameLayout) findViewById(2131231159);
		// Clearing the container detaches the previous tab's view, which stays in viewCache for
		// reuse.
		contentContainer.removeAllViews();

		contentContainer.addView(content);
	}

	private ArrayList items = null;
	private boolean visible = true;
	/**
	 * Opens a focusable drop-down below anchor with two filter rows, 2G/3G and WIFI, whose
	 * listeners receive this activity. The x offset shifts the popup left: for a 100-pixel-wide
	 * anchor at left 40 it is 0 - 100 - 20 = -120.
	 */
	public void showFilterPopup(View anchor) {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup vgroup = (ViewGroup) inflater.inflate(2130903297, null, true);

		int xPopUp = 0-anchor.getWidth()-anchor.getLeft()/2;
		Log.e("LayoutParams.WRAP_CONTENT", "LayoutParams.WRAP_CONTENT-2");
		popupWindow = new PopupWindow(vgroup, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		Drawable bg = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(bg);

		popupWindow.showAsDropDown(anchor, xPopUp, 0);

		popupWindow.update();
		
		// Rows are set up after showing; they belong to the same inflated view group the popup
		// displays, so the changes appear in it.
		initPopupViews(vgroup);
	}
	/**
	 * Reuses a shared row layout: hides the preview and call rows and relabels the other two rows
	 * as the mobile and WIFI filters.
	 */
	public void initPopupViews(ViewGroup vgroup){
		LinearLayout ll = (LinearLayout)vgroup.findViewById(R.id.lock_window_preview);
		ll.setVisibility(View.GONE);
		
		LinearLayout l2_3 = (LinearLayout)vgroup.findViewById(R.id.lock_window_title);
		((TextView)l2_3.findViewById(R.id.lock_window_password)).setText("2G/3G");
		l2_3.setOnClickListener(new MobileFlowFilterListener(this));
		
		LinearLayout wifi = (LinearLayout)vgroup.findViewById(2131231311);
		TextView tv_wifi = (TextView)wifi.findViewById(2131231312);
		tv_wifi.setPadding(0, 0, 12, 0);
		tv_wifi.setText("WIFI");
		wifi.setOnClickListener(new WifiFlowFilterListener(this));
		
		LinearLayout dsd = (LinearLayout)vgroup.findViewById(R.id.call_row);
		dsd.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	    ActivityTracker.add(this);
		
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(2130903143);

		// initTitleBar may open dialog 2; the starting tab itself is only displayed later, when
		// onResume calls setCurrentView.
		initTitleBar();

		initIntentFilter();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			LoadingDialog loadingDialog = new LoadingDialog(this);
			dialog = loadingDialog;
			loadingDialog.setMessageText(getText(R.string.vip_enter_password));
			loadingDialog.setShowProgress(true);
			loadingDialog.setCancelable(true);
			break;
		case 2:
			View view = LayoutInflater.from(this).inflate(
					2130903208, null);
			// Handed to the confirm listener so it can read the typed text when the button is
			// pressed.
			final EditText editText = (EditText) view.findViewById(2131231413);

			dialog = new AlertDialogBuilder(this).setTitle(2131427783)
					.setView(view).setPositiveButton(2131427479,
							new FlowDialogConfirmListener(this, editText))
					.setNeutralButton(2131427784, new FlowDialogNeutralListener(this))
					.setNegativeButton(2131427478, new FlowDialogCancelListener(this)).create();
			break;
			default: break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	/**
	 * Built during field initialization, so it exists before onCreate runs.
	 */
	public Handler handler = new FlowHandler(this);

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(refreshReceiver);
		// Monitoring stops while paused and resumes in onResume.
		if (monitorPage != null) monitorPage.setMonitoring(false);
		if ((null != firewallPage) && (firewallPage.isMenuShowing())) firewallPage.hideMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (monitorPage != null) monitorPage.resumeMonitoring();
		if ((null != firewallPage) && (firewallPage.isMenuShowing())) firewallPage.hideMenu();
		// Applies the current tab again, which also refreshes the rank and lock-log pages if they
		// exist.
		setCurrentView(currentView);
		registerReceiver(refreshReceiver, refreshFilter);
	}
	/**
	 * Initialized along with the other fields, before onCreate, so onResume can register it.
	 */
	private BroadcastReceiver refreshReceiver = new FlowRefreshReceiver(this);
}

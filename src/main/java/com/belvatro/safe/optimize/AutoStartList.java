/*
 * An Activity that sorts apps into three collapsible panels (allowed, disabled and white list),
 * each backed by its own ArrayList, ListView and AutoStartAdapter, under a header showing a
 * RAM-usage percentage and an optimize button. onCreate builds the views and adapters, then
 * loadApps hands the manager's map to an AppListLoadThread. refreshList re-sorts all three lists,
 * notifies the adapters and updates counts, header text and the RAM chart. moveItem and sortList
 * lock the activity itself, so a move never interleaves with a sort. Tip and icon popups hide
 * themselves through runnables posted on the shared handler.
 */
package com.belvatro.safe.optimize;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.systemservice.ITyuSystemService;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.chart_bar.PercentView;
import com.belvatro.safe.view.widget.AgjPanelGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.AppListLoadThread;
import unnamed.AutoStartAdapter;
import unnamed.AutoStartItem;
import unnamed.AutoStartListHandler;
import unnamed.AutoStartManager;
import unnamed.HideIconRunnable;
import unnamed.HideTipRunnable;
import unnamed.IconDismissListener;
import unnamed.ItemClickListener;
import unnamed.ItemComparator;
import unnamed.LoadingDialog;
import unnamed.MemoryUtil;
import unnamed.OptimizeClickListener;
import unnamed.ActivityHelper;
import unnamed.ForegroundTracker;
import unnamed.SettingsHelper;

public class AutoStartList extends Activity {
	/**
	 * These titles also serve as the panel keys, so updatePanelCounts and showFirstNonEmptyTab
	 * must use the same strings that addPanel received.
	 */
	private final String ALLOWED = "已允许的开机启动项";
	private final String DISABLED = "已禁止的开机启动项";
	private final String WHITE = "白名单";
	
	private AgjPanelGroup panelGroup;
	private MyTitleView titleView;
	private View bottomBar;
	private TextView bottomText;
	private LinearLayout bottomLayout;
	private ListView allowedList;
	private ListView whiteList;
	private ListView disabledList;
	private PopupWindow iconPopup;
	private PopupWindow tipPopup;
	private ArrayList allowedItems;
	private ArrayList disabledItems;
	private ArrayList whiteItems;
	private PackageManager packageManager;
	private AutoStartManager autoStartManager;
	private int xPos;
	private int yPos;
	private int xOffset;
	private int yOffset;
	private LoadingDialog loadingDialog;
	private ITyuSystemService systemService;
	private AutoStartAdapter allowedAdapter;
	private AutoStartAdapter disabledAdapter;
	private AutoStartAdapter whiteAdapter;
	private TextView summaryText;
	private TextView countText;
	private Button optimizeButton;
	private final int stateIdle = 0;
	private final int stateStarted = 1;
	private final int statePaused = 2;
	private final int stateDone = 3;
	private final int stateFailed = 4;
	private boolean running = false;
	private int allowedCount = 0;
	private PercentView percentView = null;
	/**
	 * On a failed move, moveItem sends empty message 1 to this handler.
	 */
	private Handler handler = new AutoStartListHandler(this);
	private Runnable hideTipRunnable = new HideTipRunnable(this);
	private Runnable hideIconRunnable = new HideIconRunnable(this);
	private ImageView tipImage;

	/**
	 * The tip popup is built on the first call and reused afterwards; later calls only change its
	 * animation and position.
	 */
	private void showTip(int x, int y, boolean leftToRight) {
		if (tipPopup == null) {
			tipImage = new ImageView(this);
			tipImage.setImageResource(R.drawable.quick_setting_tip);
			tipPopup = new PopupWindow(tipImage, -2, -2, false);
			tipPopup.setTouchable(false);
			tipPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		// The branches differ only in animation style; both place the tip at (x, y) with no
		// gravity, measured from the top-left of panelGroup's window.
		if (leftToRight) {
			tipPopup.setAnimationStyle(R.style.TipsAnimationRightToLeft);
			tipPopup.showAtLocation(panelGroup, 0, x, y);
		} else {
			tipPopup.setAnimationStyle(R.style.TipsAnimationLeftToRight);
			tipPopup.showAtLocation(panelGroup, 0, x, y);
		}
		tipPopup.update();
		// Removing the pending hide first restarts the 1000 ms timer, so repeated calls keep the
		// tip up instead of hiding it early.
		handler.removeCallbacks(hideTipRunnable);
		handler.postDelayed(hideTipRunnable, 1000L);
	}

	/**
	 * Stores the position and offsets in fields, replaces any existing icon popup with a new one,
	 * and posts its hide runnable 20 ms later.
	 */
	private void showIcon(Drawable drawable, int x, int y, int xOffset,
			int yOffset) {
		ImageView image = new ImageView(this);
		image.setImageDrawable(drawable);
		xPos = x;
		yPos = y;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		if (iconPopup != null) {
			iconPopup.dismiss();
		}
		iconPopup = new PopupWindow(image, -2, -2, false);
		iconPopup.setTouchable(false);
		iconPopup.showAtLocation(panelGroup, 0, x, y);
		iconPopup.setOnDismissListener(new IconDismissListener(this));
		handler.removeCallbacks(hideIconRunnable);
		handler.postDelayed(hideIconRunnable, 20L);
	}

	/**
	 * A dialog is created only if none is showing; a call made while one is visible keeps the old
	 * message.
	 */
	private void showMessage(String message) 
	{
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setMessage(message);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
	}
	
	/**
	 * Sorts while holding the same monitor that moveItem uses, so the list is not reordered while
	 * an item is added or removed.
	 */
	private void sortList(final ArrayList list) {
		ItemComparator comparator = new ItemComparator(this);
		synchronized (this) {
			Collections.sort(list, comparator);
		}
	}

	/**
	 * Returns the result of setAutoStart. A type of 1 moves the item from allowed to disabled, and
	 * any other type moves it from disabled to allowed.
	 */
	private boolean moveItem(AutoStartItem item, int type) {
		boolean success = item.setAutoStart(type, this);
		// The lists change only when setAutoStart succeeds; failure is reported through handler
		// message 1.
		if (success) {
			synchronized (this) {
				if (type == 1) {
					allowedItems.remove(item);
					disabledItems.add(item);
				} else {
					allowedItems.add(item);
					disabledItems.remove(item);
				}
			}
		}
		if (!success) {
			handler.sendEmptyMessage(1);
		}
		return success;
	}

	/**
	 * Runs in a fixed order: sort, notify adapters, counts, footer visibility, interval text,
	 * button and summary, then the RAM chart. For example, with 3 allowed items the button reads
	 * the startup_optimize text plus "(3)" and each "X" in the summary becomes 3.
	 */
	private void refreshList() {
		String summary = getString(R.string.startup_summary);
		sortList(allowedItems);
		sortList(disabledItems);
		sortList(whiteItems);
		allowedAdapter.notifyDataSetChanged();
		disabledAdapter.notifyDataSetChanged();
		whiteAdapter.notifyDataSetChanged();
		updatePanelCounts();
		updateBottomVisibility();
		// Shows the interval label, then the seconds from SettingsHelper, then "秒" (seconds).
		countText.setText(getString(R.string.startup_interval) + SettingsHelper.getStartupSeconds(this) + "秒");
		allowedCount = allowedItems.size();
		// With no allowed items left, the button and summary switch to the finished texts and no
		// count is shown.
		if (allowedCount <= 0) {
			optimizeButton.setText(R.string.optimize_on_card_text);
			summaryText.setText(getString(R.string.startup_summary_when_done));
		} else {
			optimizeButton.setText(getString(R.string.startup_optimize)
					+ "(" + allowedCount + ")");
			summary = summary.replace("X", "" + allowedCount);
			summaryText.setText(summary);
		}
		updateProgress();
	}

	/**
	 * Starts the loader thread and returns at once; the lists are still empty when this method
	 * returns.
	 */
	private void loadApps() {
		HashMap appMap = autoStartManager.getAutoStartMap();
		new AppListLoadThread(this, appMap).start();
	}

	private void updateProgress() {
		long totalRam = MemoryUtil.getTotalMemory(); // total RAM
        long availRam = MemoryUtil.getAvailableMemory(this);
        // The long division truncates before rounding: 4000 total and 1000 available gives
        // 3000*100/4000 = 75. A total of 0 throws ArithmeticException.
        int percent = Math.round((totalRam - availRam) * 100 / totalRam);
		percentView.setPercent(percent, true);
	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
        }
	}

	/**
	 * The bottom container hides only when all three lists are empty.
	 */
	private void updateBottomVisibility() {
		if (allowedItems.size() <= 0 && disabledItems.size() <= 0
				&& whiteItems.size() <= 0) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	private void dismissTip() {
		if (tipPopup != null) {
			tipPopup.dismiss();
		}
	}
	
	public void updatePanelCounts() {
		panelGroup.setPanelCount(ALLOWED, ALLOWED, allowedItems.size());
		panelGroup.setPanelCount(DISABLED, DISABLED, disabledItems.size());
		panelGroup.setPanelCount(WHITE, WHITE, whiteItems.size());
	}

	/**
	 * Expands the first non-empty panel, checking allowed, then disabled; white is the fallback
	 * even when it is empty too.
	 */
	public void showFirstNonEmptyTab() {
		if (allowedItems.size() > 0) {
			panelGroup.expandPanel(ALLOWED);
			allowedAdapter.notifyDataSetChanged();
		} else if (disabledItems.size() > 0) {
			panelGroup.expandPanel(DISABLED);
			disabledAdapter.notifyDataSetChanged();
		} else {
			panelGroup.expandPanel(WHITE);
			whiteAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The lists, adapters and panels are all set up before loadApps, which is called last.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monitor_panel);
		View headerView = findViewById(R.id.header);
		// The shared header layout is switched to its optimize variant: the optimize sub-header is
		// shown and the memory sub-header is hidden.
		View subHeaderView = headerView.findViewById(R.id.sub_header_after_optimize);
		subHeaderView.setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.sub_header_after_memory).setVisibility(View.GONE);
		packageManager = getPackageManager();
		autoStartManager = AutoStartManager.getInstance(this);
		percentView = (PercentView) findViewById(R.id.chart_view);
		optimizeButton = (Button) subHeaderView.findViewById(R.id.optimize_btn);
		optimizeButton.setText("一键优化");
		summaryText = (TextView) headerView.findViewById(R.id.title);
		summaryText.setText(R.string.startup_summary_initial);
		percentView.setLabel("运存",
	           getResources().getDimension(R.dimen.header_chart_text_size));
		countText = (TextView) headerView.findViewById(R.id.countown);
		((TextView) headerView.findViewById(R.id.seconds)).setVisibility(View.GONE);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_container);
		allowedItems = new ArrayList();
		whiteItems = new ArrayList();
		disabledItems = new ArrayList();
		LayoutInflater inflater = LayoutInflater.from(this);
		whiteList = (ListView) inflater.inflate(R.layout.tyuyou_host_list, null);
		allowedList = (ListView) inflater.inflate(R.layout.tyuyou_host_list, null);
		disabledList = (ListView) inflater.inflate(R.layout.tyuyou_host_list, null);
		// Each list's click listener and adapter get the same index: 0 for allowed, 1 for
		// disabled, 2 for white list.
		allowedList.setOnItemClickListener(new ItemClickListener(this,0));
		disabledList.setOnItemClickListener(new ItemClickListener(this,1));
		whiteList.setOnItemClickListener(new ItemClickListener(this,2));
		panelGroup = (AgjPanelGroup) findViewById(R.id.panel_group);
		panelGroup.addPanel(ALLOWED, ALLOWED, allowedList);
		panelGroup.addPanel(DISABLED, DISABLED, disabledList);
		panelGroup.addPanel(WHITE, WHITE, whiteList);
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.startup);
		allowedAdapter = new AutoStartAdapter(this, this, 0);
		disabledAdapter = new AutoStartAdapter(this, this, 1);
		whiteAdapter = new AutoStartAdapter(this, this, 2);
		whiteList.setAdapter(whiteAdapter);
		allowedList.setAdapter(allowedAdapter);
		disabledList.setAdapter(disabledAdapter);
		bottomBar = findViewById(R.id.section_footer);
		bottomText = (TextView) bottomBar.findViewById(R.id.tip_info);
		bottomText.setText(R.string.white_list_tip);
		bottomBar.setVisibility(View.VISIBLE);
		optimizeButton.setOnClickListener(new OptimizeClickListener(this));
		loadApps();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Undoes the ActivityHelper.addActivity registration made in onCreate.
		ActivityHelper.removeActivity(this);
	}

	protected void onPause() {
		// Reports the activity as leaving the foreground before the superclass pauses; onResume
		// reports true before the superclass resumes.
		ForegroundTracker.trackActivity(this, null, false);
		super.onPause();
	}

	protected void onResume() {
		ForegroundTracker.trackActivity(this, null, true);
		super.onResume();
	}
}

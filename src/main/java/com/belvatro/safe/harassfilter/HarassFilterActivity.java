/*
 * Hosts the harassment-filter screen as paged list fragments. With the isSms extra it shows one
 * SMS list and hides the tab strip; otherwise it adds SMS, call and label lists as three tabs. The
 * selected tab index decides which title-bar buttons appear, both in normal mode and in the title
 * bar's edit mode. Paging away, pressing back in edit mode, or confirming all leave edit mode. A
 * receiver for the two intercept actions is registered in onCreate and removed in onDestroy.
 * Static accessors give other classes the private state and actions.
 */
package com.belvatro.safe.harassfilter;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;
import com.belvatro.safe.view.TitleActionBar;

import unnamed.AnalyticsAgent;
import unnamed.ActivityHandler;
import unnamed.CallListFragment;
import unnamed.ConfirmClickListener;
import unnamed.EditLeftButtonListener;
import unnamed.EditRightButtonListener;
import unnamed.InterceptReceiver;
import unnamed.LabelListFragment;
import unnamed.LeftButtonListener;
import unnamed.PopupFirstItemListener;
import unnamed.PopupSecondItemListener;
import unnamed.RightButtonListener;
import unnamed.SmsListFragment;
import unnamed.StatisticsReporter;
import unnamed.TabChangeListener;
import unnamed.TabItem;
import unnamed.TabListener;
import unnamed.TabListenerImpl;

public class HarassFilterActivity extends BaseFragmentActivity implements
		TabChangeListener {

	private TitleActionBar titleBar;
	private FrameLayout contentFrame;
	private SmsListFragment smsFragment = null;
	private CallListFragment callFragment = null;
	private LabelListFragment labelFragment = null;
	private PopupWindow popupWindow;

	/**
	 * Index of the tab last selected, or -1 until setupTabs picks tab 0. While it is -1,
	 * exitEditMode skips all fragment work.
	 */
	private int currentTab = -1;
	private boolean smsMode = true;
	private boolean isSms = true;

	private TabListener tabListener = new TabListenerImpl(this);
	private InterceptReceiver receiver = null;

	/**
	 * Set only by selectTab, always to the same value as currentTab. updateTitleButtons and
	 * updateTitleBar read it to choose button images.
	 */
	private int tabType = -1;

	private Handler handler = new ActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Starts a timed analytics event that onDestroy ends with the same key.
		AnalyticsAgent.getInstance(this).beginEvent("srlj_8");
		// Read once at creation and set nowhere else, so onNewIntent never switches between the
		// single-list and three-tab layouts.
		isSms = getIntent().getBooleanExtra("isSms", false);
		if (isSms) {
		}
		// A missing isNotify extra counts as false, so the second event is reported.
		if (getIntent().getBooleanExtra("isNotify", false)) {
			StatisticsReporter.reportEvent(this, "srlj_2");
		} else {
			StatisticsReporter.reportEvent(this, "srlj_1");
		}
		// The layout is set before the base class's onCreate runs, and initViews, which looks
		// views up, runs only after both.
		setContentView(R.layout.harass_filter_activity);
		super.onCreate(savedInstanceState);
		// The title bar must exist before its confirm listener is set and before setupTabs sets
		// its background and title. handleIntent runs last because it selects among the fragments
		// setupTabs added.
		initViews();
		setActionBarListener();
		registerInterceptReceiver();
		setupTabs();
		handleIntent(getIntent());

	}

	private void initViews() {
		createTitleBar();
		contentFrame = (FrameLayout) findViewById(R.id.content_frame);
		// The SMS-only screen gets its own background on the content frame.
		if (isSms) {
			contentFrame.setBackgroundResource(R.drawable.harass_sms_bg);
		}
	}

	private void createTitleBar() {
		titleBar = new TitleActionBar(HarassFilterActivity.this);
	}

	/**
	 * Sets the normal-mode title buttons from tabType. Tab 0 gets the report icon on the left and
	 * the menu icon on the right, and tabs 1 and 2 get only the menu icon. Any other value, such
	 * as -1, sets both images to 0. A left resource of 0 hides the left button; the right button's
	 * visibility is not touched here.
	 */
	private void updateTitleButtons() {
		int rightButtonRes = R.drawable.harass_menu_icon;
		int leftButtonRes = 0;
		if (tabType == 0) {
			leftButtonRes = R.drawable.harass_report_icon;
		} else if (tabType == 1) {
			leftButtonRes = 0;
		} else if (tabType == 2) {
			leftButtonRes = 0;
		} else {
			rightButtonRes = 0;
			leftButtonRes = 0;
		}

		titleBar.setButton(TitleActionBar.TYPE_LEFT, leftButtonRes,
				new LeftButtonListener(this));
		titleBar.setButton(TitleActionBar.TYPE_RIGHT, rightButtonRes,
				new RightButtonListener(this));

		if (leftButtonRes <= 0) {
			titleBar.setButtonVisibility(TitleActionBar.TYPE_LEFT, View.GONE);
		} else {
			titleBar.setButtonVisibility(TitleActionBar.TYPE_LEFT,
					View.VISIBLE);
		}

	}

	/**
	 * Both branches register fragments with the inherited tabHelper and start on tab 0. Only then
	 * do they attach this activity as tab-change listener. The order in fragmentList fixes the tab
	 * indexes used elsewhere: 0 SMS list, 1 call list, 2 label list. The SMS-only branch hides the
	 * tab strip because it has a single page.
	 */
	private void setupTabs() {
		titleBar.setBackgroundRes(R.drawable.harass_title_bg);
		if (isSms) {
			titleBar.setTitle(R.string.harass_sms_title);
			smsFragment = new SmsListFragment();
			smsFragment.setTabTitle("拦截短信");
			fragmentList.add(smsFragment);
			tabHelper.setFragments(fragmentList);
			setTabWidgetVisibility(View.GONE);
			currentTab = 0;
			setCurrentTab(currentTab);
			tabHelper.setOnTabChangeListener(this);
		} else {
			titleBar.setTitle(R.string.harass_title);
			smsFragment = new SmsListFragment();
			smsFragment.setTabTitle("拦截短信");
			fragmentList.add(smsFragment);
			callFragment = new CallListFragment();
			callFragment.setTabTitle("拦截电话");
			fragmentList.add(callFragment);
			labelFragment = new LabelListFragment();
			labelFragment.setTabTitle("号码标记");
			fragmentList.add(labelFragment);
			tabHelper.setFragments(fragmentList);
			currentTab = 0;
			setCurrentTab(currentTab);
			tabHelper.setOnTabChangeListener(this);
		}

	}

	@Override
	public void setPagerBackground(int position) {

	}

	@Override
	public int getLayoutId() {

		return R.layout.harass_filter_activity;
	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * Tab changes are detected here, since onPageSelected is empty. When a callback reports
	 * position 1 while currentTab is 0, currentTab and tabType become 1, the left title button is
	 * hidden, and edit mode ends for every fragment. Later callbacks still reporting 1 do nothing.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (position != currentTab) {
			currentTab = position;
			selectTab(currentTab);
			exitEditMode(true);
		}
	}

	/**
	 * Keeps currentTab and tabType equal and refreshes the normal-mode buttons. It does not move
	 * the pager, so handleIntent also calls setCurrentTab.
	 */
	public void selectTab(int tabId) {
		currentTab = tabId;
		tabType = tabId;
		updateTitleButtons();

	};

	private void setActionBarListener() {
		titleBar.setConfirmListener(new ConfirmClickListener(this));
	}

	/**
	 * Binds the two rows of the inflated popup layout to their listeners. showPopup calls it after
	 * the window is shown.
	 */
	public void setupPopupItems(ViewGroup popupView) {
		LinearLayout firstItem = (LinearLayout) popupView
				.findViewById(R.id.popup_win_layout_id);
		firstItem.setOnClickListener(new PopupFirstItemListener(this));

		LinearLayout secondItem = (LinearLayout) popupView
				.findViewById(R.id.popup_backup_id);
		secondItem.setOnClickListener(new PopupSecondItemListener(this));
	}

	/**
	 * Builds a new focusable, wrap-content popup on each call and stores it in popupWindow,
	 * replacing any earlier reference.
	 */
	private void showPopup(View anchor) {
		// Switches the anchor to a software layer on API 15 and above. Any exception from this is
		// ignored, so the popup still opens.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				anchor.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) {
		}
		final ViewGroup popupView = (ViewGroup) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.harass_popup_menu, null, true);

		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.update();
		// A non-null background is what lets a PopupWindow close on an outside touch or the back
		// key on older platforms, so an empty BitmapDrawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(anchor);
		popupWindow.update();
		setupPopupItems(popupView);

	}

	/**
	 * Edit-mode counterpart of updateTitleButtons. Tab 0 gets select-all on the left and the
	 * select icon on the right, and tabs 1 and 2 get only the right one. Any other tabType gets
	 * neither. Here both edit buttons are shown or hidden by whether their resource is positive.
	 */
	public void updateTitleBar() {

		int rightButtonRes = R.drawable.title_btn_select;
		int leftButtonRes = 0;
		if (tabType == 0) {
			leftButtonRes = R.drawable.title_select_all;
		} else if (tabType == 1) {
			leftButtonRes = 0;
		} else if (tabType == 2) {
			leftButtonRes = 0;
		} else {
			rightButtonRes = 0;
			leftButtonRes = 0;
		}

		if (leftButtonRes <= 0) {
			titleBar.setEditButtonVisibility(TitleActionBar.TYPE_LEFT,
					View.GONE);
		} else {
			titleBar.setEditButtonVisibility(TitleActionBar.TYPE_LEFT,
					View.VISIBLE);
		}

		if (rightButtonRes <= 0) {
			titleBar.setEditButtonVisibility(TitleActionBar.TYPE_RIGHT,
					View.GONE);
		} else {
			titleBar.setEditButtonVisibility(TitleActionBar.TYPE_RIGHT,
					View.VISIBLE);
		}

		titleBar.setEditButton(TitleActionBar.TYPE_LEFT, leftButtonRes,
				new EditLeftButtonListener(this));
		titleBar.setEditButton(TitleActionBar.TYPE_RIGHT, rightButtonRes,
				new EditRightButtonListener(this));
	}

	/**
	 * Does nothing unless the title bar is in edit mode. It restores the tab strip (kept hidden on
	 * the SMS-only screen) and turns edit mode off, then notifies fragments. With isExternalClick
	 * true, every fragment's onExitEditMode runs. With false, only the current fragment is told
	 * and the pager's edit mode is also cleared.
	 */
	private void exitEditMode(boolean isExternalClick) {
		boolean isEditMode = titleBar.isEditMode();
		try {
			if (isEditMode) {
				if (isSms) {
					setTabWidgetVisibility(View.GONE);
				} else {
					setTabWidgetVisibility(View.VISIBLE);
				}
				titleBar.setEditMode(isEditMode = false);
				// Fragment work is skipped when tabHelper is null or no tab has been selected yet.
				if (tabHelper != null) {
					if (currentTab != -1) {
						if (isExternalClick)
							for (int i = 0; i < tabHelper.getCount(); ++i) {
								// Each fragment is cast to TabItem, so every fragment added in
								// setupTabs must implement it to be told. Null fragments are
								// skipped.
								TabItem ti = (TabItem) tabHelper.getFragment(i);
								if (ti != null)
									ti.onExitEditMode();
							}
						else {
							TabItem c = (TabItem) tabHelper.getFragment(currentTab);
							if (viewPager != null) {
								viewPager.setEditMode(false);
							}
							if (c != null)
								c.onExitEditMode();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void registerInterceptReceiver() {
		// The null check keeps the receiver from being registered twice; onDestroy unregisters it.
		if (receiver == null) {
			receiver = new InterceptReceiver(this, null);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.belvatro.safe.msg.intercept");
			filter.addAction("com.belvatro.safe.call.intercept");
			registerReceiver(receiver, filter);
		}
	}

	public unnamed.TabListener getTabListener() {
		return tabListener;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		handleIntent(intent);
	}

	/**
	 * An intent whose sms extra is false selects tab 1. Anything else, including no extra, selects
	 * tab 0, and on the SMS-only screen that branch hides the tab strip again. Runs at creation
	 * and for each intent delivered through onNewIntent.
	 */
	private void handleIntent(Intent intent) {
		boolean flag = intent.getBooleanExtra("sms", true);
		if (!flag) {
			smsMode = false;
			setCurrentTab(1);
			selectTab(1);
		} else {
			smsMode = true;
			setCurrentTab(0);
			selectTab(0);
			if (isSms)
				setTabWidgetVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AnalyticsAgent.getInstance(this).endEvent("srlj_8");
		// Unregistering comes before the broadcasts below, so this activity does not receive its
		// own notifications.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// Sends each intercept action once with no extras, reusing one Intent by changing its
		// action between sends.
		Intent intent = new Intent();
		intent.setAction("com.belvatro.safe.msg.intercept");
		sendBroadcast(intent);
		intent.setAction("com.belvatro.safe.call.intercept");
		sendBroadcast(intent);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Each static accessor and action below takes the instance explicitly and exposes a private
	 * field or method to other classes.
	 */
	public static int getCurrentTab(HarassFilterActivity instance) {

		return instance.currentTab;
	}

	public static SmsListFragment getSmsFragment(HarassFilterActivity instance) {

		return instance.smsFragment;
	}

	public static CallListFragment getCallFragment(HarassFilterActivity instance) {

		return instance.callFragment;
	}

	public static void exitEditModeFor(HarassFilterActivity instance,
			boolean isExternalClick) {
		instance.exitEditMode(isExternalClick);
	}

	public static void showPopupFor(HarassFilterActivity instance, View anchor) {
		instance.showPopup(anchor);
	}

	/**
	 * Back while the title bar is in edit mode leaves edit mode for the current tab only. It
	 * consumes the key, so the activity stays open. In every other case the base class decides.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			if (titleBar.isEditMode()) {

				exitEditMode(false);
				consumed = true;
			} else {
				consumed = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		}

		return consumed;
	}

	public static TitleActionBar getTitleBar(HarassFilterActivity instance) {

		return instance.titleBar;
	}

	public static boolean getIsSms(HarassFilterActivity instance) {

		return instance.isSms;
	}

	public static Handler getHandler(HarassFilterActivity instance) {
		return instance.handler;
	}

	public static PopupWindow getPopupWindow(HarassFilterActivity instance) {

		return instance.popupWindow;
	}

	/** The edit bar's confirm button (ConfirmClickListener): leaves edit mode. */
	public static void finishEditFor(HarassFilterActivity instance) {
		instance.exitEditMode(false);
	}

	/** The SMS tab's left title button (LeftButtonListener): report spam SMS. */
	public static void openReportFor(HarassFilterActivity instance) {
		instance.startActivity(new Intent(instance, ReportSmsActivity.class));
	}
}

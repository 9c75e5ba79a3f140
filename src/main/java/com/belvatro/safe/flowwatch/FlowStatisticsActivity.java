/*
 * Shows usage statistics in a tabbed screen: a today page, a summary page and, on API 8 and above,
 * a dual-SIM page, with title-bar action icons that change with the visible tab. onCreate reads
 * the dual-SIM preference and support, then initViews takes the start tab and lock time from the
 * intent, and setupPages builds the tabs and selects the start tab. The pageIndex field is shared
 * state: it is set from intent extras and by onPageScrolled, and read by refreshPage and
 * onActivityResult. sortMode is handed to the today page through loadTabData. The SIM-change
 * receiver is registered only between onResume and onPause.
 */
package com.belvatro.safe.flowwatch;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.fragment.BaseFragmentActivity;

import java.util.HashMap;

import unnamed.AnalyticsAgent;
import unnamed.AppPrefs;
import unnamed.CommonDialog;
import unnamed.CommonDialogBuilder;
import unnamed.DualSimPage;
import unnamed.ExtraActionListener;
import unnamed.FilterActionListener;
import unnamed.FirstPopupItemListener;
import unnamed.FlowBackClickListener;
import unnamed.MessageDialog;
import unnamed.NegativeDialogListener;
import unnamed.NeutralDialogListener;
import unnamed.PositiveDialogListener;
import unnamed.RefreshClickListener;
import unnamed.SecondPopupItemListener;
import unnamed.SimChangeReceiver;
import unnamed.SimHelper;
import unnamed.SortActionListener;
import unnamed.StatsHandler;
import unnamed.SummaryCallback;
import unnamed.SummaryPage;
import unnamed.TabChangeListener;
import unnamed.TabItem;
import unnamed.TodayPage;
import unnamed.ToastUtil;

public class FlowStatisticsActivity extends BaseFragmentActivity implements
		TabChangeListener
{
	/**
	 * Set once in onCreate from SimHelper; it decides whether the sort icon appears on the first
	 * tab and whether syncSimSelection does anything.
	 */
	private boolean	dualSimSupported;
	/**
	 * Tab to show or being shown: 0 today, 1 summary, 2 dual-SIM. It comes from the "view" extra,
	 * is forced to 1 by a positive lock time, and follows the pager in onPageScrolled.
	 */
	private int		pageIndex;
	private final int modeMonth = 1;
	    /**
	     * Column lists for per-month and per-date rows; each row also has up and down amounts and
	     * a type.
	     */
	    static final String[] MONTH_PROJECTION = new String[] {
            "_id", "month", "updata", "downdata", "type"
        };
	    
    static final String[] DATE_PROJECTION = new String[] {
            "_id", "date", "updata", "downdata", "type"
        };
	private final int modeDay = 2;
	HashMap			cache			= new HashMap();
	private BroadcastReceiver		simChangeReceiver;
	private IntentFilter			intentFilter;
	
	private Handler		handler;
	
	/**
	 * Sort order passed to the today page. toggleSortIcon flips it between 0 and 100, and onCreate
	 * seeds it with the clamped SIM index when dual SIM is supported.
	 */
	private int sortMode;
	/**
	 * Stays false until the end of the first onResume, so the updateHint call made during that
	 * first resume returns early and only later resumes retitle tab 2.
	 */
	private boolean initialized;
	Boolean autoRefresh = true;
	/**
	 * Read from AppPrefs in onCreate; it picks the title of tab 2 in setupPages and updateHint.
	 */
	private boolean dualSimMode;
	
	private TodayPage todayPage = null;
	private SummaryPage	summaryPage	= null;
	private DualSimPage	dualPage = null;
		
	/**
	 * True only between onResume and onPause; loadTabData applies a new sort order at once only
	 * while this is true.
	 */
	private boolean resumed;

	/**
	 * Most recent sort popup, kept so onDestroy can dismiss it.
	 */
	private PopupWindow popup;

	private int simIndex;

	/**
	 * A positive value opens the summary page locked at that time; refreshPage resets it to 0
	 * whenever another tab is shown.
	 */
	private long lockTime = 0;	
	
	public MyTitleView titleView;
	
	/**
	 * The handler and the SIM-change receiver are created here, bound to this instance, before any
	 * lifecycle call.
	 */
	public FlowStatisticsActivity() {
		handler = new StatsHandler(this);
		simChangeReceiver = new SimChangeReceiver(this);
		dualPage = null;
		dualSimSupported = false;
		lockTime = 0;
		resumed = false;
		pageIndex = 0;
		dualSimMode = false;
	}
	
	public static PopupWindow getPopup(FlowStatisticsActivity activity) {
		return activity.popup;
	}
	
	/**
	 * lockTime is only overwritten when the extra is present. Only a positive value moves
	 * pageIndex to the summary tab, so an extra of 0 leaves the chosen tab as it is.
	 */
	private void readLockTime(Intent intent){
		if (intent != null) {
			if (intent.hasExtra("flow_lock_time")) {
				lockTime = intent.getLongExtra("flow_lock_time", 0);
				if (lockTime > 0){
					pageIndex = 1; // select summary page
				}
			}	
		}
	}
	
	public static void onSortIconClick(FlowStatisticsActivity activity, View v){
		activity.toggleSortIcon(v);
	}
	
	public static SummaryPage getSummaryPage(FlowStatisticsActivity activity) {
		return activity.summaryPage;
	}
	
	/**
	 * A null view returns before sortMode changes, so the icon and the mode stay in step. With
	 * sortMode 0 the result is 100 with title_sort_2; any other value becomes 0 with title_sort.
	 */
	private void toggleSortIcon(View v){
		int id;
		if (v == null) {
			return;
		}
		if (sortMode == 0) {
			id = R.drawable.title_sort_2;
			sortMode = 100;
		} else {
			id = R.drawable.title_sort;
			sortMode = 0;
		}
		ImageView view = (ImageView)v;
		if (view != null) {
			view.setImageResource(id);
		}
	}
	
	public static Handler getHandler(FlowStatisticsActivity activity) {
		return activity.handler;
	}
	
	/**
	 * Works from the pageIndex field. Showing any tab other than the summary clears lockTime, so
	 * the next visit to the summary is unlocked. The size check stops it from selecting tab 2 when
	 * only two pages were added.
	 */
	private void refreshPage(int index){
		if (summaryPage != null){
			if (pageIndex != 1){
				lockTime = 0;
				summaryPage.setLockTime(lockTime);
			}else {
				summaryPage.setLockTime(lockTime);
			}	
		}
		if (pageIndex < fragmentList.size()){
			setCurrentTab(pageIndex);
		}
	}
	
	public static DualSimPage getDualPage(FlowStatisticsActivity activity) {
		return activity.dualPage;
	}
	
	/**
	 * Needs the first resume to have finished and the pages to exist; it keeps the title of tab 2
	 * in step with dualSimMode.
	 */
	private void updateHint(){
		if (!initialized
				|| dualPage == null || tabHelper == null){
			return;
		}	
		if (dualSimMode) {
			tabHelper.setTabTitle(2, getString(R.string.sim_usage));
		}else {
			tabHelper.setTabTitle(2, getString(R.string.add_sim_hint));
		}
	}
	
	/**
	 * Only the dual-SIM change action is matched; the filter is used when onResume registers
	 * simChangeReceiver.
	 */
	private void initIntentFilter(){
		intentFilter = new IntentFilter();
		intentFilter.addAction("action_dual_sim_change");
	}
	
	public static void applySortMode(FlowStatisticsActivity activity) {
		activity.loadTabData();
	}
	
	public static int getSortMode(FlowStatisticsActivity activity) {
		return activity.sortMode;
	}
	
	/**
	 * Must run before setupPages, because it sets pageIndex and lockTime, which setupPages reads.
	 * The "view" extra is read first so that a positive lock time can still override it to 1.
	 */
	private void initViews(){			
	    titleView = (MyTitleView) findViewById(R.id.title_view);
	    titleView.setTitle("\u6d41\u91cf\u76d1\u63a7");
	    titleView.setBackClickListener(new FlowBackClickListener(this));
	    titleView.addDefaultActionIcon(2, R.drawable.icon_refresh, new RefreshClickListener(this));
	    
		pageIndex = getIntent().getIntExtra("view",0);
		// The sort icon (slot 3) goes up only when the start tab is today and dual SIM is
		// supported.
		if ((pageIndex == 0) && dualSimSupported) {
			showThirdAction();
		}	
		readLockTime(getIntent());
		
		// The "dialog" extra opens dialog 2, the month-list clearing form built in onCreateDialog.
		if (getIntent().getBooleanExtra("dialog", false)) {
			showDialog(2);
		}
	}
	
	public static void refreshTodayPage(FlowStatisticsActivity activity) {
		activity.refreshCurrentTab();
	}
	
	/**
	 * Slot 4 holds the "more" icon only while the summary page is not locked; a locked summary has
	 * it removed.
	 */
	private void updateTitleAction(){
		if (summaryPage != null){
			if (summaryPage.isLocked()){
				titleView.removeActionView(4);
			}else {
				titleView.addDefaultActionIcon(4, R.drawable.icon_more, new ExtraActionListener(this));
			}		
		}
	}
	
	public static void hideExtraAction(FlowStatisticsActivity activity) {
		activity.hideFirstAction();
	}
	
	private void hideFirstAction(){
		titleView.removeActionView(4);
	}
	
	private void showSecondAction(){
	    titleView.addDefaultActionIcon(5, R.drawable.icon_filter, new FilterActionListener(this));
	}
	
	private void hideSecondAction(){
		titleView.removeActionView(5);
	}
	
	/**
	 * The icon mirrors sortMode: 0 shows title_sort and any other value shows title_sort_2.
	 */
	private void showThirdAction(){
		int resId = R.drawable.title_sort;
		if (sortMode == 0) {
			resId = R.drawable.title_sort;
		}else {
			resId = R.drawable.title_sort_2;
		}
	    titleView.addDefaultActionIcon(3, resId, new SortActionListener(this));
	}
	
	private void hideThirdAction(){
		titleView.removeActionView(3);
	}
	
	/**
	 * The sort order is always stored on the today page. It is applied at once only while resumed
	 * and only when tab 0 is current; otherwise the stored value is used later.
	 */
	private void loadTabData() {
		TodayPage fragment = this.getCurrentPage2();
		fragment.setSortOrder(sortMode);
		if (resumed && getCurrentPage() == 0){
			this.getCurrentPage2().applySortOrder(sortMode);
		}	
	}
	
	/**
	 * Tab order is fixed at today 0, summary 1, dual-SIM 2, which is what pageIndex and
	 * setPagerBackground rely on. tabHelper gets the full list before refreshPage selects the
	 * start tab.
	 */
	private void setupPages() {	
		todayPage = new TodayPage();
		todayPage.setTitle(getString(R.string.flow_today));
		todayPage.setSortOrder(sortMode);
		fragmentList.add(todayPage);	
		// A positive lock time builds the summary page in its locked form.
		if (lockTime > 0){
			summaryPage = new SummaryPage(lockTime);
		}else {
			summaryPage = new SummaryPage();
		}
		summaryPage.setListener(new SummaryCallback(this));
		summaryPage.setTitle(getString(R.string.summary));
		fragmentList.add(summaryPage);
    	// Below API 8 no dual-SIM page is added, so only indexes 0 and 1 exist.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO){
    		dualPage = new DualSimPage();
       		if (dualSimMode) {
    			dualPage.setTitle(getString(R.string.sim_usage));
    		}else {
    			dualPage.setTitle(getString(R.string.add_sim_hint));
    		}		
    		fragmentList.add(dualPage);
		}
    	tabHelper.setPages(fragmentList);
    	tabHelper.setTabChangeListener(this);
    	refreshPage(pageIndex);
	}	
	
	/**
	 * Always targets the today page (through getCurrentPage2), not whichever tab is current, and
	 * skips it while it is detached.
	 */
	private void refreshCurrentTab(){
		TodayPage fragment = this.getCurrentPage2();
		if (!fragment.isDetached()){
			fragment.refresh();
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A returning activity result refreshes data only when the today tab is the one tracked.
		if (pageIndex == 0) {
			refreshCurrentTab();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        // When dual SIM is supported, sortMode starts as the SIM index, with a negative index
        // clamped to 0.
        dualSimMode = AppPrefs.isDualSim(this);
    	dualSimSupported = SimHelper.isDualSimSupported(this);
    	if (dualSimSupported) {
    		simIndex = SimHelper.getSimConfig(this).getSimIndex();
    		if (simIndex < 0){
    			simIndex = 0;
    		}
    		sortMode = simIndex;
    	}
		// Order matters: views and intent extras first, then the filter used by onResume, then the
		// pages that read pageIndex and lockTime.
		initViews();
		initIntentFilter();
		setupPages();
		AnalyticsAgent.getInstance(this).onEvent("lljk_13");
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		CommonDialog dialog = null;
		switch (id) {
			case 1:
				MessageDialog waitDialog = new MessageDialog(this);
				dialog = waitDialog;
				waitDialog.setMessage(getText(R.string.recalculation_progress));
				waitDialog.setIndeterminate(true);
				waitDialog.setCancelable(true);
				break;
			case 2:				
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(R.layout.set_clear_monthlist_dialog, null);
				EditText monthInput = (EditText)textEntryView.findViewById(R.id.month_num);
				dialog = new CommonDialogBuilder(this)
								.setTitle(R.string.clear_monthlist)
								.setView(textEntryView)
								.setPositiveButton(R.string.OK, new PositiveDialogListener(this,monthInput))
								.setNeutralButton(R.string.clear_all_monthlist, new NeutralDialogListener(this,monthInput))
								.setNegativeButton(R.string.Cancel, new NegativeDialogListener(this,monthInput))
								.create();
				break;
		}

		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing the popup before the activity goes away keeps its window from outliving the
		// activity.
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
		AnalyticsAgent.getInstance(this).onEventEnd("lljk_13");
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readLockTime(intent);
		refreshPage(pageIndex);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		unregisterReceiver(simChangeReceiver);
		if (todayPage !=null) {
           todayPage.setAutoRefresh(false);
		}
	}

	@Override
	protected void onResume() {
    	super.onResume();
		resumed = true;
		registerReceiver(simChangeReceiver, intentFilter);
		updateHint();
		initialized = true;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (position != pageIndex) {
			pageIndex = position;
			for (int i = 0; i < fragmentList.size(); i++) {
				TabItem tabItem = (TabItem) fragmentList.get(i);
				if (tabItem != null) {
					tabItem.onPositionChanged(pageIndex);
				}
			}
		}
	}

	@Override
	public void onPageSelected(int position) {	
	}
	
	@Override
	public void setPagerBackground(int position) {
		if (dualSimSupported){
			if (position == 0){
				showThirdAction();
			}else{
				hideThirdAction();
			}
		}
		if (position == 1){
			updateTitleAction();
		}else {
			hideFirstAction();
		}
		if (position == 2) {				
			showSecondAction();
		}else {
			hideSecondAction();
		}
	}
	
	public void showSortPopup(View parent){
	    // On API 15 and above the anchor is switched to a software layer, and any exception from
	    // that is ignored.
	    if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
		     try{
		        parent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		     }catch(Exception e){
		     }
		}
		DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popView = (ViewGroup) inflater.inflate(R.layout.flow_sort_popup, null, true);
        // The popup is focusable. A background drawable is set so that touches outside it dismiss
        // it; it is shown 10dp left of and 6dp above the anchor's lower-left corner.
        popup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(parent, ToastUtil.dpToPx(this, -10.0F), ToastUtil.dpToPx(this, -6.0F));
        popup.update();
        bindPopupClicks(popView);
        return; 		
	}

	/**
	 * The popup layout must contain LinearLayouts with ids first and second, or the casts and
	 * listener calls fail.
	 */
	public void bindPopupClicks(ViewGroup popView){
        LinearLayout clickView = (LinearLayout) popView.findViewById(R.id.first);
        clickView.setOnClickListener(new FirstPopupItemListener(this));
        clickView = (LinearLayout) popView.findViewById(R.id.second);
        clickView.setOnClickListener(new SecondPopupItemListener(this));		
	}
	
	/**
	 * Reads the SIM index again, clamped to 0 or more. When it differs from sortMode, the sort
	 * icon is toggled, which flips sortMode as in toggleSortIcon, and the today page is reloaded.
	 */
	public void syncSimSelection() {
		if (!dualSimSupported) {
			return;
		}
		simIndex = SimHelper.getSimConfig(this).getSimIndex();
		if (simIndex < 0) {
			simIndex = 0;
		}
		if (sortMode != simIndex) {
			View view = titleView.getActionView(3);
			toggleSortIcon(view);
			loadTabData();
		}
		return;
	}
	
	/**
	 * Gets page 0 from tabHelper, falling back to the todayPage field when tabHelper is null or
	 * has no page there, so it can return null only if both are missing.
	 */
	public TodayPage getCurrentPage2() {
		TodayPage fragment = null;
		if (tabHelper != null){
			fragment = (TodayPage) tabHelper.getPage(0);
		}
		if (fragment == null) {
			fragment = todayPage;
		}	
		return fragment;
	}
}

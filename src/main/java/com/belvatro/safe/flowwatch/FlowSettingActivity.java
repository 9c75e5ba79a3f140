/*
 * Builds the data-usage monitoring settings screen. onCreate picks a single-SIM or dual-SIM
 * layout, and setupRows then finds each row, tags it with an integer and binds its labels and
 * checkbox states from AppPrefs. Every row or icon click reaches onClick, which switches on that
 * tag to flip a checkbox, show a dialog built in onCreateDialog, or start another activity. The
 * field simSlot (0 for the first SIM, 100 for the second) decides which per-SIM preferences are
 * read and written, and toggleSimSlot flips it and rebinds the per-SIM rows. Static accessors
 * expose private state to listener and handler classes that are constructed with this activity.
 */
package com.belvatro.safe.flowwatch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.NetDataAreaActivity;
import com.belvatro.safe.highflow.HighFlowListActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.FormEdit;
import com.belvatro.safe.view.FormOperationEdit;
import com.belvatro.safe.view.SetActivity;
import com.belvatro.safe.view.wheelview.WheelView;

import unnamed.FlowMonitorManager;
import unnamed.FlowStatsTable;
import unnamed.FlowDetailTable;
import unnamed.DataPolicy;
import unnamed.NumberRangeAdapter;
import unnamed.AlertDialogBuilder;
import unnamed.FlowDataStore;
import unnamed.CloudRequester;
import unnamed.ErrorLogger;
import unnamed.Logger;
import unnamed.ActionDispatcher;
import unnamed.AppPrefs;
import unnamed.FlowSettingHandler;
import unnamed.MonitorSwitchListener;
import unnamed.HighFlowAlertSwitchListener;
import unnamed.IdleTimeConfirmListener;
import unnamed.IdleTimeCancelListener;
import unnamed.QuotaCancelListener;
import unnamed.QuotaConfirmListener;
import unnamed.BillingDayCancelListener;
import unnamed.BillingDaySelectListener;
import unnamed.ClearDataCancelListener;
import unnamed.ClearDataConfirmListener;
import unnamed.TitleBackListener;
import unnamed.AreaSelectListener;
import unnamed.AreaDialogCancelListener;
import unnamed.AreaCancelListener;
import unnamed.AreaNeutralListener;
import unnamed.AreaConfirmListener;
import unnamed.SimSwitchClickListener;
import unnamed.LockScreenStatsSwitchListener;
import unnamed.AutoCalibrateSwitchListener;
import unnamed.IdleHalvingSwitchListener;
import unnamed.FloatWindowSwitchListener;
import unnamed.StatusBarDragSwitchListener;
import unnamed.QuotaTextWatcher;
import unnamed.DualSimManager;

public class FlowSettingActivity extends SetActivity {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while an activity of this
	 * class exists; if a second instance is created, it points to the newer one.
	 */
	public static FlowSettingActivity instance = null;

	// 各设置行视图
	View mainSwitchRow;
	public View packageRow;
	public View billingDayRow; // 结算日
	public View autoCalibrateRow; // 自动流量校准
	View autoCalibrateIcon;

	public View floatWindowRow;

	public View lockScreenStatsRow;
	View lockScreenStatsIcon;

	View clearDataRow; // 清空流量数据

	public View highFlowRow;
	View highFlowIcon;

	public View idleHalvingRow; // 闲时流量减半配置
	View idleHalvingIcon;

	View packageToggleRow; // 双卡切换行

	public View statusBarDragRow;

	MyTitleView titleView;

	// 复选框引用
	private CheckBox mainCheck;
	private CheckBox lockScreenCheck;
	private CheckBox floatWindowCheck;
	private CheckBox statusBarCheck;
	private CheckBox idleHalvingCheck; // 闲时流量减半开关
	private CheckBox highFlowCheck;
	private CheckBox autoCalibrateCheck; // 自动流量校正开关

	// 文本视图引用
	private TextView packageText;
	private TextView billingDayText;

	// 状态标志
	private boolean dualSim; // 是否双卡设备
	/**
	 * Most per-SIM branches test simSlot == 0, so any other value reads the second SIM's
	 * preferences; the quota dialog and the billing-day dialog instead test for exactly 100.
	 */
	private int simSlot; // 当前选中的SIM卡位置（0或100）
	private FlowDataStore flowDataStore;
	private CloudRequester netHelper;
	private DataPolicy monitorHelper;
	/**
	 * Set to true in setupRows when the drag-to-status-bar preference is on; after that it changes
	 * only through setStatusBarChecked.
	 */
	private boolean statusBarChecked = false;

	// 闲时流量减半功能相关的时间参数存储
	private int startMinutes = 0;
	private int endMinutes = 0;

	// 省份、服务类型
	private String province;
	private String serviceType;

	// 用于更新UI的Handler
	public Handler handler = new FlowSettingHandler(this);

	/**
	 * Dialog id for the monthly quota dialog; onCreateDialog switches on this constant, whose
	 * value equals dialogQuota.
	 */
	final int firstMode = 1;
	final int secondMode = 2;

	/**
	 * Set to 1 when onClick opens the area settings activity. When the user returns, onResume
	 * resets it to 0 and rebuilds and shows the area dialog, so that dialog shows the province and
	 * service type reloaded from preferences.
	 */
	public int pendingRedraw = 0;
	/**
	 * Each field holds the last dialog built by its onCreateDialog case, so other classes can
	 * reach that instance.
	 */
	public Dialog quotaDialog;
	public Dialog dayDialog;
	public Dialog confirmDialog;
	public Dialog serviceDialog;
	FormOperationEdit serviceTypeEdit;

	// 对话框编号
	private final int dialogQuota = 1;
	private final int dialogBillingDayAlt = 3;
	private final int dialogBillingDay = 5;
	private final int dialogClearData = 7;
	private final int dialogArea = 8;

	/**
	 * 格式化套餐额度显示文本
	 * @param simSlot 当前SIM卡位置
	 * @return 格式化后的套餐额度文本，无套餐时返回null
	 */
	private String formatQuota(int simSlot) {
		// Any nonzero slot reads the second SIM's quota. A quota of 0 or below returns null rather
		// than "0M", and a quota of 500 returns "500M".
		int quota;
		quota = (simSlot == 0) ? AppPrefs.getMonthlyQuota(this)
				: AppPrefs.getMonthlyQuotaSim2(this);
		String quotaDisplay = null;
		if (quota > 0) {
			quotaDisplay = quota + "M";
		}
		return quotaDisplay;
	}

	/**
	 * 切换双卡模式下的SIM卡位置
	 * @param view 触发切换的视图
	 */
	private void toggleSimSlot(View view) {
		ImageView arrowIcon = (ImageView) view;
		// This is the first SIM's billing day. Only the switch to the second SIM replaces it, so
		// the switch back to the first SIM keeps this value.
		int billingDay = AppPrefs.getBillingDay(this);
		int simSlotRes;
		boolean autoCalibrateEnabled;
		boolean idleHalvingEnabled;

		if (simSlot == 0) {
			// 切换到 SIM2
			simSlotRes = R.drawable.flow_sim2_switch;
			simSlot = 100;
			billingDay = AppPrefs.getBillingDaySim2(this);
			autoCalibrateEnabled = AppPrefs.isAutoCalibrateEnabledSim2(this);
			idleHalvingEnabled = AppPrefs.isIdleHalvingEnabledSim2(this);
		} else {
			// 切换到 SIM1
			simSlotRes = R.drawable.flow_sim1_switch;
			simSlot = 0;
			autoCalibrateEnabled = AppPrefs.isAutoCalibrateEnabled(this);
			idleHalvingEnabled = AppPrefs.isIdleHalvingEnabled(this);
		}

		// The icon shows the SIM that is now selected, so a tap on the first-SIM image changes it
		// to the second-SIM image.
		arrowIcon.setImageResource(simSlotRes);

		String quota = formatQuota(simSlot);

		// Only the per-SIM rows are rebound here: the toggle label, the quota, the billing day and
		// the two per-SIM checkboxes. The other rows use preferences that take no SIM slot.
		bindItemStrings(packageToggleRow, getString(R.string.flow_sim_current), getSimTitle());
		bindItemStrings(packageRow, "\u6708\u6d41\u91cf\u5957\u9910", quota);

		String billingDayStr = getResources().getString(R.string.flow_billing_day_prefix)
				+ billingDay
				+ getResources().getString(R.string.flow_billing_day_suffix);
		bindItemStrings(billingDayRow, "\u6708\u7ed3\u7b97\u65e5", billingDayStr);

		// setChecked fires the attached change listeners whenever the state actually changes, so
		// switching SIMs can run the auto-calibrate and idle-halving listeners.
		autoCalibrateCheck.setChecked(autoCalibrateEnabled);
		idleHalvingCheck.setChecked(idleHalvingEnabled);

		// Reloads province and service type for the new slot, so that onClick case 5 and the area
		// dialog use values for the selected SIM.
		loadQuotaSettings();
	}

	/**
	 * 获取当前SIM卡对应的标题
	 * @return SIM卡标题字符串
	 */
	public String getSimTitle() {
		return simSlot == 0 ? getString(R.string.flow_sim_one)
				: getString(R.string.flow_sim_two);
	}

	/**
	 * 加载当前SIM卡的省份和服务类型配置
	 */
	public void loadQuotaSettings() {
		if (simSlot == 0) {
			province = AppPrefs.getProvince(this);
			serviceType = AppPrefs.getServiceType(this);
		} else {
			province = AppPrefs.getProvinceSim2(this);
			serviceType = AppPrefs.getServiceTypeSim2(this);
		}
	}

	/**
	 * 读取并保存状态栏高度（用于状态栏悬浮窗定位）
	 */
	private void readStatusBarHeight() {
		// Measures only while no height is stored, and saves only a nonzero result, so a zero
		// reading is discarded and the next call measures again.
		if (AppPrefs.getStatusBarHeight(this) == 0) {
			// 获取状态栏高度
			Rect rect = new Rect();
			// The top edge of the window's visible frame lies just below the status bar, so
			// rect.top is taken as the bar's height in pixels.
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			int statusBarHeight = rect.top;// 得到了状态栏高度
			Logger.debug("net_flow", "initStatusbarHeight:"
					+ statusBarHeight);
			if (statusBarHeight != 0) {
				AppPrefs.setStatusBarHeight(this,
						statusBarHeight);
			}
		}
	}

	/**
	 * 初始化所有设置行的布局、点击事件和默认值
	 */
	private void setupRows() {
		// Must run after setContentView and after dualSim and simSlot are set, because it reads
		// both to choose labels, visibility and backgrounds. Each setting uses the same included
		// row layout, so a row is found first by its include id and then by the shared
		// summaryLayout id inside it.
		LinearLayout mainContainer = (LinearLayout) findViewById(R.id.root);

		// 主开关
		mainSwitchRow = mainContainer.findViewById(R.id.monthlyDataPlaneDefSet).findViewById(
				R.id.summaryLayout);
		mainSwitchRow.setOnClickListener(this);

		// 月流量套餐
		packageRow = mainContainer.findViewById(R.id.summaryMonthlyDataPlanSet).findViewById(
				R.id.summaryLayout);
		packageRow.setOnClickListener(this);

		// 月结算日
		billingDayRow = mainContainer.findViewById(R.id.monthlyDataPlanEndSet).findViewById(
				R.id.summaryLayout);
		billingDayRow.setOnClickListener(this);

		// 自动流量校准
		autoCalibrateRow = mainContainer.findViewById(R.id.innerMonthlyInquiryCycle).findViewById(
				R.id.summaryLayout);
		// 自动校准 icon
		autoCalibrateIcon = autoCalibrateRow.findViewById(R.id.extraLayout);
		// For rows with a detail icon, only the icon (extraLayout) receives the click listener and
		// tag. A tap on the row body therefore does not open the detail setting.
		autoCalibrateIcon.setBackgroundResource(R.drawable.setting_row_icon);
		autoCalibrateIcon.setOnClickListener(this);

		// 流量悬浮窗
		floatWindowRow = mainContainer.findViewById(R.id.monthlyDataPlaneFloatSet).findViewById(
				R.id.summaryLayout);
		floatWindowRow.setOnClickListener(this);

		// 允许拖动到状态栏
		statusBarDragRow = mainContainer.findViewById(R.id.drag_statbar).findViewById(
				R.id.summaryLayout);
		statusBarDragRow.setOnClickListener(this);

		// 锁屏流量统计
		lockScreenStatsRow = mainContainer.findViewById(R.id.innerLockMonthlyInquiryCycle).findViewById(
				R.id.summaryLayout);
		lockScreenStatsIcon = lockScreenStatsRow.findViewById(R.id.extraLayout);
		lockScreenStatsIcon.setBackgroundResource(R.drawable.setting_row_icon);
		lockScreenStatsIcon.setOnClickListener(this);

		// 清空流量数据
		clearDataRow = mainContainer.findViewById(R.id.clear_traffic_data).findViewById(
				R.id.summaryLayout);
		clearDataRow.setOnClickListener(this);

		// 高流量软件提醒
		highFlowRow = mainContainer.findViewById(R.id.traffic_high_tips_setting).findViewById(
				R.id.summaryLayout);
		highFlowIcon = highFlowRow.findViewById(R.id.extraLayout);
		highFlowIcon.setBackgroundResource(R.drawable.setting_row_icon);
		highFlowIcon.setOnClickListener(this);

		// 闲时流量减半
		idleHalvingRow = mainContainer.findViewById(R.id.hun_siteset).findViewById(
				R.id.summaryLayout);
		idleHalvingIcon = idleHalvingRow.findViewById(R.id.extraLayout);
		idleHalvingIcon.setBackgroundResource(R.drawable.setting_row_icon);
		idleHalvingIcon.setOnClickListener(this);

		// 流量排行 (onClick case 16)
		View rankingRow = mainContainer.findViewById(R.id.flow_ranking_row).findViewById(R.id.summaryLayout);
		rankingRow.setOnClickListener(this);
		// The tag is the key that onClick switches on; a view without an Integer tag falls through
		// to the default case.
		rankingRow.setTag(16);
		bindItemText(rankingRow, R.string.flow_rank, null);

		// 双卡切换行（双卡设备时显示）
		packageToggleRow = mainContainer.findViewById(R.id.packageSetItem).findViewById(R.id.summaryLayout);
		packageToggleRow.setOnClickListener(this);

		// 根据双卡状态设置各行标签和默认值
		int billingDay = AppPrefs.getBillingDay(this);
		String quota = formatQuota(simSlot);

		// The two background drawables alternate down the list. The visible SIM toggle row adds
		// one entry, so the dual-SIM order differs from the single-SIM order.
		if (dualSim) {
			bindItemStrings(packageToggleRow, getString(R.string.flow_sim_current), getSimTitle());
			packageToggleRow.setVisibility(View.VISIBLE);
			packageToggleRow.setBackgroundResource(R.drawable.activity_item_bg_a);

			billingDay = simSlot == 100 ? AppPrefs.getBillingDaySim2(this) : billingDay;

			// SIM切换按钮
			ImageView simSwitchBtn = (ImageView) packageToggleRow
					.findViewById(R.id.quota_trigger_iv);
			simSwitchBtn.setImageResource(simSlot == 0 ? R.drawable.flow_sim1_switch
					: R.drawable.flow_sim2_switch);
			// The switch icon inside the toggle row has its own listener, separate from the row's
			// tag-17 click in onClick.
			simSwitchBtn.setOnClickListener(new SimSwitchClickListener(this));

			mainSwitchRow.setBackgroundResource(R.drawable.activity_item_bg_b);
			packageToggleRow.setBackgroundResource(R.drawable.activity_item_bg_a);
			packageRow.setBackgroundResource(R.drawable.activity_item_bg_b);
			billingDayRow.setBackgroundResource(R.drawable.activity_item_bg_a);
			autoCalibrateRow.setBackgroundResource(R.drawable.activity_item_bg_b);
			floatWindowRow.setBackgroundResource(R.drawable.activity_item_bg_b);
			statusBarDragRow.setBackgroundResource(R.drawable.activity_item_bg_a);
			lockScreenStatsRow.setBackgroundResource(R.drawable.activity_item_bg_b);
			clearDataRow.setBackgroundResource(R.drawable.activity_item_bg_b);
			highFlowRow.setBackgroundResource(R.drawable.activity_item_bg_a);
			idleHalvingRow.setBackgroundResource(R.drawable.activity_item_bg_b);
		} else {
			packageToggleRow.setVisibility(View.GONE);
			mainSwitchRow.setBackgroundResource(R.drawable.activity_item_bg_b);
			packageRow.setBackgroundResource(R.drawable.activity_item_bg_a);
			billingDayRow.setBackgroundResource(R.drawable.activity_item_bg_b);
			autoCalibrateRow.setBackgroundResource(R.drawable.activity_item_bg_a);
			floatWindowRow.setBackgroundResource(R.drawable.activity_item_bg_a);
			statusBarDragRow.setBackgroundResource(R.drawable.activity_item_bg_b);
			lockScreenStatsRow.setBackgroundResource(R.drawable.activity_item_bg_a);
			clearDataRow.setBackgroundResource(R.drawable.activity_item_bg_a);
			highFlowRow.setBackgroundResource(R.drawable.activity_item_bg_b);
			idleHalvingRow.setBackgroundResource(R.drawable.activity_item_bg_b);
		}

		// 设置各行的tag和文本
		mainSwitchRow.setTag(1);
		packageRow.setTag(2);
		billingDayRow.setTag(3);
		autoCalibrateIcon.setTag(5);
		floatWindowRow.setTag(6);
		statusBarDragRow.setTag(614);
		lockScreenStatsIcon.setTag(7);
		clearDataRow.setTag(10);
		highFlowIcon.setTag(12);
		idleHalvingIcon.setTag(14);
		packageToggleRow.setTag(17);

		bindItemText(mainSwitchRow, R.string.flow_monitor_title, null);
		bindItemStrings(packageRow, "\u6708\u6d41\u91cf\u5957\u9910", quota);
		String billingDayStr = getResources()
				.getString(R.string.flow_billing_day_prefix).toString()
				+ billingDay
				+ getResources().getString(R.string.flow_billing_day_suffix).toString();
		bindItemStrings(billingDayRow, "\u6708\u7ed3\u7b97\u65e5", billingDayStr);
		boolean autoCalibrateEnabled = false;
		if (dualSim) {
			// On a single-SIM device, simSlot is never changed from 0, so only the first SIM's
			// flag is read.
			autoCalibrateEnabled = simSlot == 0 ? AppPrefs.isAutoCalibrateEnabled(this) : AppPrefs.isAutoCalibrateEnabledSim2(this);
		} else {
			autoCalibrateEnabled = AppPrefs.isAutoCalibrateEnabled(this);

		}
		bindItemWithSummaryStrings(true, autoCalibrateRow, "\u81ea\u52a8\u6d41\u91cf\u6821\u6b63",
				"\u81ea\u52a8\u53d1\u9001\u514d\u8d39\u77ed\u4fe1\u6821\u6b63\u5df2\u7528\u6d41\u91cf", autoCalibrateEnabled);
		bindItemStrings(floatWindowRow, "\u6d41\u91cf\u60ac\u6d6e\u7a97", null);
		bindItemStrings(statusBarDragRow, "\u5141\u8bb8\u62d6\u52a8\u5230\u72b6\u6001\u680f",
				"\u82e5\u5f71\u54cd\u90e8\u5206\u8f6f\u4ef6\u4eae\u5ea6\u8c03\u8282\uff0c\u8bf7\u5173\u95ed");
		bindItemWithSummaryStrings(true, lockScreenStatsRow, "\u9501\u5c4f\u6d41\u91cf\u7edf\u8ba1",
				"\u9501\u5c4f\u72b6\u6001\u4e0b\u7684\u8f6f\u4ef6\u6d41\u91cf\u7edf\u8ba1", AppPrefs.isLockScreenStatsEnabled(this));
		bindItemStrings(clearDataRow, "\u6e05\u7a7a\u6d41\u91cf\u6570\u636e", null);
		bindItemWithSummaryStrings(true, highFlowRow, "\u9ad8\u6d41\u91cf\u8f6f\u4ef6\u63d0\u9192", null, AppPrefs.isHighFlowAlertEnabled(this));

		// The idle-halving label and summary are the same for both SIMs; only the checked
		// preference depends on the slot.
		if (simSlot == 0) {
			bindItemWithSummaryStrings(true, idleHalvingRow,
					"\u95f2\u65f6\u6d41\u91cf\u51cf\u534a",
					"\u8fd0\u8425\u5546\u652f\u6301\u5730\u533a\u7684\u7279\u6b8a\u65f6\u6bb5\u6d41\u91cf\u51cf\u534a",
					AppPrefs.isIdleHalvingEnabled(this));
		} else {
			bindItemWithSummaryStrings(true, idleHalvingRow,
					"\u95f2\u65f6\u6d41\u91cf\u51cf\u534a",
					"\u8fd0\u8425\u5546\u652f\u6301\u5730\u533a\u7684\u7279\u6b8a\u65f6\u6bb5\u6d41\u91cf\u51cf\u534a",
					AppPrefs.isIdleHalvingEnabledSim2(this));
		}

		// 获取各行的复选框和文本视图引用
		mainCheck = (CheckBox) mainSwitchRow.findViewById(R.id.barCheck);
		floatWindowCheck = (CheckBox) floatWindowRow.findViewById(R.id.barCheck);
		statusBarCheck = (CheckBox) statusBarDragRow.findViewById(R.id.barCheck);
		lockScreenCheck = (CheckBox) lockScreenStatsRow.findViewById(R.id.barCheck);
		highFlowCheck = (CheckBox) highFlowRow.findViewById(R.id.barCheck);
		idleHalvingCheck = (CheckBox) idleHalvingRow.findViewById(R.id.barCheck);
		packageText = (TextView) packageRow.findViewById(R.id.extraText);
		billingDayText = (TextView) billingDayRow.findViewById(R.id.extraText);

		// 锁屏流量统计开关
		lockScreenCheck.setOnCheckedChangeListener(new LockScreenStatsSwitchListener(this));

		// 自动流量校准开关
		autoCalibrateCheck = (CheckBox) autoCalibrateRow.findViewById(R.id.barCheck);
		autoCalibrateCheck.setOnCheckedChangeListener(new AutoCalibrateSwitchListener(this));

		// 闲时流量减半开关
		idleHalvingCheck.setOnCheckedChangeListener(new IdleHalvingSwitchListener(this));

		// 流量悬浮窗开关
		floatWindowCheck.setOnCheckedChangeListener(new FloatWindowSwitchListener(this));

		// 允许拖到状态栏开关
		statusBarCheck.setOnCheckedChangeListener(new StatusBarDragSwitchListener(this));

		// 主流量开关
		mainCheck.setOnCheckedChangeListener(new MonitorSwitchListener(this));

		// 高流量软件提醒开关
		highFlowCheck.setChecked(AppPrefs.isHighFlowAlertEnabled(this));
		highFlowCheck.setOnCheckedChangeListener(new HighFlowAlertSwitchListener(this));

		// 流量悬浮窗开关状态
		floatWindowCheck.setChecked(AppPrefs.isFloatWindowEnabled(this));

		// 允许拖动到状态栏
		if (AppPrefs.isStatusBarDragEnabled(this)) {
			statusBarChecked = true;
			statusBarCheck.setChecked(true);
		}

		// 主流量开关状态
		mainCheck.setChecked(AppPrefs.isFlowMonitorEnabled(this));
		// With monitoring off, every dependent row is disabled; the clear-data and ranking rows
		// stay enabled.
		if (!mainCheck.isChecked()) {
			setItemEnabled(packageRow, false);
			setItemEnabled(billingDayRow, false);
			setItemEnabled(autoCalibrateRow, false);
			setItemEnabled(floatWindowRow, false);
			setItemEnabled(statusBarDragRow, false);
			setItemEnabled(lockScreenStatsRow, false);
			lockScreenStatsRow.setClickable(false);
			setItemEnabled(highFlowRow, false);
			setItemEnabled(idleHalvingRow, false);

			if (dualSim){
				setPackageToggle(false);
			}

		}
		// The drag-to-status-bar row also depends on the float window, so it is disabled whenever
		// the float window is off, even if monitoring is on.
		if(!AppPrefs.isFloatWindowEnabled(this)){
			setItemEnabled(statusBarDragRow, false);
			statusBarDragRow.setClickable(false);
		}

	}

	/**
	 * 设置双卡切换行的启用状态
	 * @param enabled true启用，false禁用
	 */
	public void setPackageToggle(boolean enabled) {
		setItemEnabled(packageToggleRow, enabled);
		ImageView icon = (ImageView) packageToggleRow.findViewById(R.id.quota_trigger_iv);
		icon.setEnabled(enabled);
		// ImageView.setAlpha(int) takes a value from 0 to 255: 0xFF is fully opaque, and 100 dims
		// the icon while it is disabled.
		icon.setAlpha(enabled ? 0xFF : 100);
	}

	// ==================== 点击事件处理 ====================

	@Override
	public void onClick(View view) {
		int id = -1;
		try {
			// A view without a tag gives a null that fails to unbox, and a tag of another type
			// fails the cast. Both exceptions are swallowed, so id stays -1 and reaches the
			// default case.
			id = (Integer) view.getTag();
		} catch (Exception e) {
		}

		switch (id) {
		case 1:
			// 主开关
			toggleCheckBox(mainSwitchRow);
			break;
		case 2:
			// 月流量套餐设置
			removeDialog(firstMode);
			showDialog(firstMode);
			break;
		case 3:
			// 月结算日设置
			removeDialog(dialogBillingDay);
			showDialog(dialogBillingDay);
			break;
		case 5:
			// 自动流量校准：带icon部分可点击（详细设置）
			if (autoCalibrateCheck.isChecked() && autoCalibrateCheck.isEnabled()) {
				// 检查是否已配置省份和服务类型
				if (province.length() > 0 && serviceType.length() > 0) {
					showDialog(dialogArea);
				} else {
					// 跳转到地区设置页面
					Intent intent = new Intent();
					intent.putExtra("type", 1);
					intent.putExtra("param_sim_id", simSlot);
					intent.setClass(this, NetDataAreaActivity.class);
					startActivity(intent);
					pendingRedraw = 1;
				}
			}
			break;
		case 6:
			// 流量悬浮窗
			toggleCheckBox(floatWindowRow);
			break;
		case 7:
			// 锁屏流量统计：带icon部分可点击（详细设置）
			if (lockScreenCheck.isChecked() && lockScreenCheck.isEnabled()) {
				Intent intent = new Intent();
				intent.setClass(this, AddNetBelieve.class);
				startActivity(intent);
			}
			break;
		case 10:
			// 清空流量数据
			showDialog(dialogClearData);
			break;
		case 12:
			// 高流量软件提醒：带icon部分可点击（详细设置）
			if (highFlowCheck.isEnabled()) {
				Intent intent = new Intent();
				intent.setClass(this, HighFlowListActivity.class);
				startActivity(intent);
			}
			break;
		case 14:
			// 闲时流量减半：带icon部分可点击（详细设置）
			if (idleHalvingCheck.isChecked() && idleHalvingCheck.isEnabled()) {
				showTimeRangePicker();
			}
			break;
		case 16:
			// 流量排行
			openRankingActivity();
			break;
		case 17:
			// 双卡切换
			View toggleIcon = view.findViewById(R.id.quota_trigger_iv);
			toggleSimSlot(toggleIcon);
			break;
		case 614:
			// 允许拖到状态栏
			toggleCheckBox(statusBarDragRow);
			break;
		default:
			break;
		}
	}

	/**
	 * 打开流量排行Activity
	 */
	private void openRankingActivity() {
		startActivity(new Intent(this, FlowRankingActivity.class));
	}


	/**
	 * 切换CheckBox的选中状态
	 * @param row 包含CheckBox的行视图
	 */
	@Override
	public void toggleCheckBox(View row) {
		CheckBox check = (CheckBox) row.findViewById(R.id.barCheck);
		// Flipping the checkbox fires its change listener, so a row tap goes through the same
		// handling as a tap on the checkbox itself.
		check.setChecked(!check.isChecked());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// dualSim and simSlot are resolved before setContentView and setupRows, because both
		// decide the layout and the per-SIM values shown.
		dualSim = DualSimManager.isDualSimDevice(this);
		simSlot = 0;
		if (dualSim) {
			simSlot = DualSimManager.getInstance(this).getCurrentSimId();
			// A negative id from getCurrentSimId falls back to the first SIM.
			if (simSlot < 0) {
				simSlot = 0;
			}
			setContentView(R.layout.flow_setting_dual);
		} else {
			setContentView(R.layout.flow_setting_single);
		}
		titleView = (MyTitleView) findViewById(R.id.titleView);
		titleView.setTitleResource(R.string.flow_monitor_title);
		titleView.setBackClickListener(new TitleBackListener(this));
		setupRows();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this only when no cached dialog exists for the id, and each case also
		// stores its result in a public field. An id with no case returns null.
		Dialog dialog = null;
		View v = null;
		switch (id) {
		case firstMode:
			v = LayoutInflater.from(this).inflate(
				R.layout.flow_quota_dialog, null);
			EditText flowInput = (EditText) v.findViewById(R.id.edit_text);
			flowInput.addTextChangedListener(new QuotaTextWatcher(this, flowInput));

			int quota = AppPrefs.getMonthlyQuota(this);
			// The second SIM's quota is read only on a dual-SIM device with simSlot exactly 100.
			if (dualSim && simSlot == 100) {
				quota = AppPrefs.getMonthlyQuotaSim2(this);
			}

			// A quota of 0 or below leaves the field empty instead of showing 0.
			if (quota > 0) {
				flowInput.setText("" + quota);
			} else {
				flowInput.setText("");
			}

			quotaDialog = new AlertDialogBuilder(this)
					.setTitle(R.string.flow_quota_title)
					.setView(v)
					.setPositiveButton(R.string.ok, new QuotaConfirmListener(this, flowInput))
					.setNegativeButton(R.string.cancel,
							new QuotaCancelListener(this, flowInput))
				.create();
				dialog = quotaDialog;

			break;

		case dialogBillingDayAlt:
		case dialogBillingDay:
			// Entry i-1 is the label for day i, so the stored day is shifted down by one to get
			// the checked index; for example, day 15 checks index 14.
			final CharSequence[] dayItems = new CharSequence[31];
			for (int i = 1; i <= 31; i++) {
				dayItems[i - 1] = i
						+ getResources().getString(R.string.flow_billing_day_suffix);
			}

			int currentDay = (simSlot == 100) ? AppPrefs.getBillingDaySim2(this) - 1 : AppPrefs.getBillingDay(this) -1;

			dayDialog = new AlertDialogBuilder(this)
				.setTitle(R.string.flow_billing_day_title)
				.setSingleChoiceItems(dayItems, currentDay,
						new BillingDaySelectListener(this))
				.setNegativeButton(R.string.cancel,
						new BillingDayCancelListener(this))
				.create();
				dialog = dayDialog;

			break;

		case dialogClearData:
			confirmDialog = new AlertDialogBuilder(this)
				.setTitle(R.string.flow_clear_data_title)
				.setMessage(R.string.flow_clear_data_message)
				.setNeutralButton(R.string.flow_clear_button, new ClearDataConfirmListener(this))
				.setNegativeButton(R.string.cancel,
						new ClearDataCancelListener(this))
				.create();
				dialog = confirmDialog;

			break;

		case dialogArea:
			// 省份、服务类型设置对话框
			v = LayoutInflater.from(this).inflate(
				R.layout.area_setting_dialog, null);

			serviceTypeEdit = (FormOperationEdit) v.findViewById(R.id.com_configure);
			// The concatenation is non-empty when either value is non-empty; in that case both
			// values are shown, joined by a comma.
			if ((province + serviceType).length() > 0) {
				serviceTypeEdit.setText(province + "," + serviceType);
				Log.e("mProvince", "++++++++++++ mProvince = " + province);
				Log.e("mServiceType", "++++++++++++ mServiceType = " + serviceType);
			}

			// These edits are stored in the public fields declared after this method, and they are
			// filled from the current slot's stored query code and query number.
			quotaEdit = (FormEdit) v.findViewById(R.id.program);
			thresholdEdit = (FormEdit) v.findViewById(R.id.threshold_setting);
			// The phone input type brings up a numeric keypad for the number field.
			thresholdEdit.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);

			if (simSlot == 0) {
				quotaEdit.setText(AppPrefs.getQueryCode(this));
				thresholdEdit.setText(AppPrefs.getQueryNumber(this));
			} else {
				quotaEdit.setText(AppPrefs.getQueryCodeSim2(this));
				thresholdEdit.setText(AppPrefs.getQueryNumberSim2(this));
			}

			serviceTypeEdit.setListener(new AreaSelectListener(this));
			serviceDialog = new AlertDialogBuilder(this)
				.setView(v)
				.setTitle(R.string.dialog_tip)
				.setPositiveButton(R.string.comm_ok, new AreaConfirmListener(this))
				.setNeutralButton(R.string.flow_query_now, new AreaNeutralListener(this))
				.setNegativeButton(R.string.cancel,
						new AreaCancelListener(this))
				.setOnCancelListener(new AreaDialogCancelListener(this))
				.create();
				dialog = serviceDialog;

			break;
		}
		return dialog;
	}

	public FormEdit quotaEdit;
	public FormEdit thresholdEdit;

	@Override
	protected void onDestroy() {
		instance = null;
		// netHelper is assigned only through setNetHelper, so it is null unless a requester was
		// stored.
		if (netHelper != null) {
			netHelper.release();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns to the foreground, so the quota text and the province
		// and service type reflect preferences saved while the user was away.
		refreshPackageText();
		loadQuotaSettings();

		// This check comes after loadQuotaSettings, so the rebuilt area dialog uses the freshly
		// reloaded province and service type.
		if (pendingRedraw == 1) {
			pendingRedraw = 0;
			removeDialog(dialogArea);
			showDialog(dialogArea);
		}
	}

	private void refreshPackageText() {
		packageText.setText(formatQuota(simSlot));
	}

	/**
	 * 显示闲时流量减半功能的时间范围设置对话框
	 * 读取当前的开始与结束时间，用滚动控件选择
	 */
	private void showTimeRangePicker() {
		// Loads the current slot's stored range into the fields and splits each value into hour
		// and minute for the wheels; for example, a start of 480 gives 8:00.
		if (simSlot == 0) {
			startMinutes = AppPrefs.getIdleStartMinutes(this);
			endMinutes = AppPrefs.getIdleEndMinutes(this);
		} else {
			startMinutes = AppPrefs.getIdleStartMinutesSim2(this);
			endMinutes = AppPrefs.getIdleEndMinutesSim2(this);
		}

		int startHour = startMinutes / 60;
		int startMin = startMinutes % 60;
		int endHour = endMinutes / 60;
		int endMin = endMinutes % 60;

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View timeView = inflater.inflate(R.layout.flow_idle_time_dialog, null);

		// 开始时间滚动控件
		final WheelView startHourWheel = (WheelView) timeView
				.findViewById(R.id.start_hour);
		// The adapters start at 0, so a wheel's item index equals the hour or minute it shows.
		startHourWheel
				.setAdapter(new NumberRangeAdapter(0,
						23));
		startHourWheel.setCurrentItem(startHour);
		startHourWheel.setCyclic(true);

		final WheelView startMinWheel = (WheelView) timeView
				.findViewById(R.id.start_min);
		// The minute wheels use the format "%02d", so 5 is shown as 05.
		startMinWheel
				.setAdapter(new NumberRangeAdapter(0,
						59, "%02d"));
		startMinWheel.setCyclic(true);
		startMinWheel.setCurrentItem(startMin);

		// 结束时间滚动控件
		final WheelView endHourWheel = (WheelView) timeView
				.findViewById(R.id.end_hour);
		endHourWheel
				.setAdapter(new NumberRangeAdapter(0,
						23));
		endHourWheel.setCurrentItem(endHour);
		endHourWheel.setCyclic(true);

		final WheelView endMinWheel = (WheelView) timeView
				.findViewById(R.id.end_min);
		endMinWheel
				.setAdapter(new NumberRangeAdapter(0,
						59, "%02d"));
		endMinWheel.setCyclic(true);
		endMinWheel.setCurrentItem(endMin);

		// 显示对话框
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
		dialogBuilder.setView(timeView);
		dialogBuilder.setTitle(R.string.flow_idle_time_title);
		// The confirm listener receives all four wheels so it can read the chosen hours and
		// minutes.
		dialogBuilder.setPositiveButton(
				R.string.ok,
				new IdleTimeConfirmListener(this,
						startHourWheel, startMinWheel, endHourWheel, endMinWheel));
		dialogBuilder.setNegativeButton(
				R.string.cancel,
				new IdleTimeCancelListener(this));
		// Built and shown directly instead of through showDialog, so a new dialog is created on
		// every tap.
		dialogBuilder.show();
	}

	/**
	 * 读取并格式化闲时流量减半时间范围（格式化结果未使用）
	 */
	private void formatTimeRange() {
		// Also refreshes startMinutes and endMinutes from the current slot's preferences.
		if (simSlot == 0) {
			startMinutes = AppPrefs.getIdleStartMinutes(this);
			endMinutes = AppPrefs.getIdleEndMinutes(this);
		} else {
			startMinutes = AppPrefs.getIdleStartMinutesSim2(this);
			endMinutes = AppPrefs.getIdleEndMinutesSim2(this);
		}

		String timeDisplay = String.format("%02d:%02d--%02d:%02d",
				startMinutes / 60, startMinutes % 60, endMinutes / 60,
				endMinutes % 60);
	}

	/**
	 * 清除流量监控数据
	 */
	private void clearTrafficData() {
		// The provider deletes and the manager calls sit in separate try blocks. If a delete
		// throws, the broadcast and the manager stage still run.
		try {
			getContentResolver().delete(FlowStatsTable.CONTENT_URI, null, null);
			getContentResolver().delete(FlowDetailTable.CONTENT_URI, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The broadcast is sent outside both try blocks, so it goes out whether or not the deletes
		// succeeded.
		sendBroadcast(new Intent("com.belvatro.monthlimit"));
		try {
			FlowMonitorManager monitorManage = FlowMonitorManager.getInstance(this);
			monitorManage.clearStatistics();
			monitorManage.clearDetails();

			// Monitor state is synced only when sync is enabled, and it passes the current
			// monitoring flag.
			if (AppPrefs.isSyncEnabled(this)) {
				ActionDispatcher.syncMonitorState(this, AppPrefs.isFlowMonitorEnabled(this), null);
			}
		} catch (Exception e) {
			ErrorLogger.report(e);
			e.printStackTrace();
		}
	}

	/**
	 * These static accessors give the listener and handler classes, which are constructed with
	 * this activity, access to its private fields and methods.
	 */
	public static int getSimSlot(FlowSettingActivity activity) {
		return activity.simSlot;
	}

	/**
	 * Returns the value it stores; onDestroy releases the last requester stored here.
	 */
	public static CloudRequester setNetHelper(FlowSettingActivity activity,
			CloudRequester netHelper) {
		activity.netHelper = netHelper;
		return activity.netHelper;
	}

	public static FlowDataStore getFlowDataStore(FlowSettingActivity activity) {
		return activity.flowDataStore;
	}

	public static FlowDataStore setFlowDataStore(FlowSettingActivity activity,
			FlowDataStore store) {
		activity.flowDataStore = store;
		return store;
	}

	public static String getProvince(FlowSettingActivity activity) {
		return activity.province;
	}

	public static String getServiceType(FlowSettingActivity activity) {
		return activity.serviceType;
	}

	public static void callFormatTimeRange(FlowSettingActivity activity) {
		activity.formatTimeRange();
	}

	public static void callClearTrafficData(
			FlowSettingActivity activity) {
		activity.clearTrafficData();
	}

	public static TextView getBillingDayText(FlowSettingActivity activity) {
		return activity.billingDayText;
	}

	public static void callRefreshPackageRow(FlowSettingActivity activity) {
		activity.refreshPackageRow();
	}

	private void refreshPackageRow() {
		bindItemStrings(packageRow, "\u6bcf\u6708\u6d41\u91cf\u5957\u9910", formatQuota(simSlot));
	}

	public static void callRefreshPackageText(FlowSettingActivity activity) {
		activity.refreshPackageText();
	}

	public static void callToggleSimSlot(FlowSettingActivity activity, View view) {
		activity.toggleSimSlot(view);
	}

	public static void callSaveQuotaValue(FlowSettingActivity activity,
			String province, String serviceType) {
		activity.saveQuotaValue(province, serviceType);
	}

	private void saveQuotaValue(String province, String serviceType) {
		// Writes province and service type under the current slot. The province and serviceType
		// fields are not updated here; the next loadQuotaSettings call reloads them.
		if (simSlot == 0) {
			AppPrefs.setQuotaValue(this, province,
					serviceType);
		} else {
			AppPrefs.setQuotaValueSim2(this, province,
					serviceType);
		}

	}

	public static boolean setStatusBarChecked(FlowSettingActivity activity,
			boolean checked) {
		activity.statusBarChecked = checked;
		return checked;
	}

	public static void callReadStatusBarHeight(FlowSettingActivity activity) {
		activity.readStatusBarHeight();
	}

	public boolean isNetworkAvailable() {
		// A missing ConnectivityManager, an exception while querying, or no active network all
		// give false.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		if (manager != null) {
			try {
				networkInfo = manager.getActiveNetworkInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return networkInfo != null ? networkInfo.isAvailable() : false;
	}

	public static DataPolicy setMonitor(FlowSettingActivity activity,
			DataPolicy monitorHelper) {
		activity.monitorHelper = monitorHelper;
		return monitorHelper;
	}

	public static boolean isDualSim(FlowSettingActivity activity) {
		return activity.dualSim;
	}

	public static CheckBox getStatusBarCheck(FlowSettingActivity activity) {
		return activity.statusBarCheck;
	}

	public static CloudRequester getNetHelper(FlowSettingActivity activity) {
		return activity.netHelper;
	}

	public static DataPolicy getMonitor(FlowSettingActivity activity) {
		return activity.monitorHelper;
	}

	public static boolean isStatusBarChecked(FlowSettingActivity activity) {
		return activity.statusBarChecked;
	}

	public static CheckBox getFloatWindowCheck(FlowSettingActivity activity) {
		return activity.floatWindowCheck;
	}
}

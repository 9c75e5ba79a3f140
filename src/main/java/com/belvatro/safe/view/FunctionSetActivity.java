/*
 * A settings hub screen built from R.layout.set_function. Five rows are tagged 1 to 5, and onClick
 * maps them to the function switch, traffic, filter, software download and SMS settings screens.
 * The protection row's checkbox is wired to a ProtectionCheckListener. Each onResume redraws the
 * filter-mode summary and the protection row from AppPrefs and marks PreLaunchProcess active, and
 * onDestroy marks it inactive. setProtection saves the monitor flag and starts or stops monitoring
 * and auto start through ActionDispatcher.
 */
package com.belvatro.safe.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.belvatro.safe.R;
import com.belvatro.safe.flowwatch.FlowSettingActivity;
import com.belvatro.safe.main.FilterSetActivity;
import com.belvatro.safe.receiver.PreLaunchProcess;
import com.belvatro.safe.sms.ui.SmsSetActivity;
import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadSetActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.ActionDispatcher;
import unnamed.AppPrefs;
import unnamed.ProtectionCheckListener;
import unnamed.StatisticsReporter;
import unnamed.TitleBarListener2;
import unnamed.ToastUtil;

public class FunctionSetActivity extends SetActivity {

	private View switchItem;
	private View protectionItem;
	private View flowItem;
	private View filterItem;
	private View softwareItem;
	private View smsItem;

	private MyTitleView titleBar;

	/**
	 * Each row is an included layout whose inner R.id.content view is the item used; ids of zero
	 * or less give null.
	 */
	private View findItemView(int id) {
		if (id <= 0)
			return null;
		return findViewById(id).findViewById(R.id.content);
	}

	/**
	 * Wraps the stored filter mode into the name array with a modulo. For example, with three
	 * names a stored mode of 4 gives index 1.
	 */
	public static String getModeName(Context context) {
		int filterIndex = AppPrefs.getFilterMode(context);
		String[] filterModeNames = context.getResources().getStringArray(
				R.array.filter_modes);
		filterIndex %= filterModeNames.length;
		return filterModeNames[filterIndex];
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = -1;
		try {
			// A view without an Integer tag throws here and keeps id -1, which falls to the
			// default case.
			id = Integer.valueOf((Integer) v.getTag());
		} catch (Exception e) {
		}
		switch (id) {
		case 1:
			openSwitchSettings();
			break;
		case 2:
			openFlowSettings();
			break;
		case 3:
			openFilterSettings();
			break;
		case 4:
			openSoftwareSettings();
			break;
		case 5:
			openSmsSettings();
			break;
		default:
			break;
		}
	}

	private void openSmsSettings() {
		startActivity(new Intent(this, SmsSetActivity.class));
	}

	private void openSoftwareSettings() {
		startActivity(new Intent(this, SoftwareDownLoadSetActivity.class));
	}

	private void openSwitchSettings() {
		startActivity(new Intent(this, FunctionSwitchSetActivity.class));
	}

	private void openFlowSettings() {
		startActivity(new Intent(this, FlowSettingActivity.class));
	}

	private void openFilterSettings() {
		startActivity(new Intent(this, FilterSetActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_function);
		initialize();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PreLaunchProcess.setActive(this, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on every resume, so changes made in the settings screens opened from here show
		// when the user comes back.
		refresh();
		PreLaunchProcess.setActive(this, true);
	}

	private void refresh() {
		updateEntrySummary();
		refreshProtectionItem();
	}

	/**
	 * A static entry point that lets code outside this class reach the private setProtection.
	 */
	public static void toggleProtection(FunctionSetActivity activity, boolean enabled) {
		activity.setProtection(enabled);
	}

	private void setProtection(boolean enabled) {
		// Turning protection off stops monitoring every time, and also switches off auto start
		// when it is enabled.
		if (!enabled) {
			StatisticsReporter.reportOff(FunctionSetActivity.this, "szzx_1");
			AppPrefs.setMonitorEnabled(FunctionSetActivity.this, false);

			ActionDispatcher.stopMonitor(FunctionSetActivity.this);
			if (AppPrefs.isAutoStartEnabled(FunctionSetActivity.this)) {
				ActionDispatcher.applyAutoStart(FunctionSetActivity.this,
						false, null);
			}
		} else {
			StatisticsReporter.reportOn(FunctionSetActivity.this, "szzx_1");
			AppPrefs.setMonitorEnabled(FunctionSetActivity.this, true);

			// Turning protection on only saves the flag unless anti-theft is enabled; only then is
			// monitoring started and auto start reapplied.
			if (AppPrefs.isAntiTheftEnabled(FunctionSetActivity.this)) {
				ActionDispatcher.startMonitor(FunctionSetActivity.this);
				if (AppPrefs.isAutoStartEnabled(FunctionSetActivity.this)) {
					ActionDispatcher.applyAutoStart(FunctionSetActivity.this,
							true, null);
				}
			}
		}
	}

	private void refreshProtectionItem() {
		bindItemWithSummaryText(true, protectionItem, R.string.monitor_title,
				null, AppPrefs.isMonitorEnabled(this));
	}

	/**
	 * The title bar comes first. The rows must then be found and tagged before text and click
	 * listeners are bound to them.
	 */
	private void initialize() {
		initTitleBar();
		setupViews();
	}

	private void bindClickListeners() {
		switchItem.setOnClickListener(this);
		flowItem.setOnClickListener(this);
		filterItem.setOnClickListener(this);
		softwareItem.setOnClickListener(this);
		smsItem.setOnClickListener(this);
		((CheckBox) protectionItem.findViewById(R.id.checkbox))
				.setOnCheckedChangeListener(new ProtectionCheckListener(this));
	}
	
	private void setupViews() {
		initItems();
		styleItems();
		bindClickListeners();
	}

	private void initItems() {
		findItems();
		setItemTags();
	}

	private void styleItems() {

		bindItemResources(switchItem, R.string.set_func_man, R.string.set_func_man_summ);
		// The filter row's summary is filled in later, by updateEntrySummary on resume.
		bindItemText(filterItem, R.string.filter_title, null);
		bindItemText(softwareItem, R.string.software_downlotd, null);
		bindItemText(smsItem, R.string.set_sms, null);
	}

	private void findItems() {
		switchItem = findItemView(R.id.set_item_1);
		switchItem.setBackgroundResource(R.drawable.shade_item_bg);
		protectionItem = findItemView(R.id.set_item_2);
		protectionItem.setBackgroundResource(R.drawable.top_item_bg);
		// The traffic entry is a child container inside the protection row rather than a row of
		// its own, so its clicks are handled apart from that row's checkbox.
		flowItem = protectionItem.findViewById(R.id.detail_container);
		flowItem.setBackgroundResource(R.drawable.navigationbar_background);
		filterItem = findItemView(R.id.set_item_3);
		filterItem.setBackgroundResource(R.drawable.shade_item_bg);
		softwareItem = findItemView(R.id.set_item_4);
		softwareItem.setBackgroundResource(R.drawable.top_item_bg);
		smsItem = findItemView(R.id.set_item_5);
		if (ToastUtil.getSdkVersion() >= Build.VERSION_CODES.KITKAT) { // 当Android版本高于等于4.4的时候smsItem可见
			smsItem.setVisibility(View.VISIBLE);
			smsItem.setBackgroundResource(R.drawable.shade_item_bg);
		} else { // 当Android版本低于4.4的时候smsItem隐藏
			smsItem.setVisibility(View.GONE);
		}
	}

	/**
	 * These numbers are the ones onClick switches on; the protection row gets no tag.
	 */
	private void setItemTags() {
		switchItem.setTag(Integer.valueOf(1));
		flowItem.setTag(Integer.valueOf(2));
		filterItem.setTag(Integer.valueOf(3));
		softwareItem.setTag(Integer.valueOf(4));
		smsItem.setTag(Integer.valueOf(5));
	}

	private void initTitleBar() {
		titleBar = (MyTitleView) findViewById(R.id.titleBar);
		titleBar.setTitleResource(R.string.set_func);
		titleBar.setBackClickListener(new TitleBarListener2(this));
	}

	private void updateEntrySummary() {
		// Joins the tip string and the current mode name with one space, and uses the result as
		// the filter row's summary.
		String summary = getText(R.string.mode_tip_filtermode) + " "
				+ getModeName(this);
		bindItemText(filterItem, R.string.filter_title, summary);
	}
}

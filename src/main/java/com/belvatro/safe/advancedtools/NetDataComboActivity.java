/*
 * Collects the monthly data limit and the billing day for one SIM, saves them to AppPrefs and then
 * opens NetDataAreaActivity as the next step. onCreate reads the SIM id and first-time flag from
 * the intent, keeps the soft keyboard hidden, and inflates the layout through ContentViewBuilder.
 * It then sets up views, buttons and input listeners in that order. The static accessors expose
 * saveSettings and the billing-day field to the listener objects, and the activity itself
 * highlights the frame around whichever field has focus.
 */
package com.belvatro.safe.advancedtools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.AppPrefs;
import unnamed.ComboSaveClickListener;
import unnamed.ComboTitleBackListener;
import unnamed.ContentViewBuilder;
import unnamed.DigitsTextWatcher;
import unnamed.SyncRunnable;
import unnamed.ToastUtil;

public class NetDataComboActivity extends AbstractActivity implements
		View.OnFocusChangeListener {
	MyTitleView titleView;
	private boolean firstTime = false;
	private LinearLayout limitFrame, dayFrame;
	private EditText limitEdit, billingDayEdit;
	/**
	 * The param_sim_id extra: 100 picks the second SIM's stored billing day for prefilling, while
	 * saving and the first-time label treat every id other than 0 as the second SIM.
	 */
	private int simId;

	// accessors used by the listener classes

	public static void doSaveSettings(NetDataComboActivity activity) {
		activity.saveSettings();
	}

	public static EditText getBillingDayEdit(NetDataComboActivity activity) {
		return activity.billingDayEdit;
	}

	/**
	 * Returns 0 for blank text and for anything Integer.parseInt rejects. For example, " 15 "
	 * gives 15, but "1.5" or a value above Integer.MAX_VALUE gives 0, which saveSettings then
	 * rejects as not positive.
	 */
	private int readIntFrom(EditText edit) {
		String raw = edit.getText().toString();
		if (raw == null)
			return 0;
		raw = raw.trim();
		if (raw.length() <= 0)
			return 0;
		try {
			return Integer.parseInt(raw);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ---- Phase 1: view assembly ----
		super.onCreate(savedInstanceState);
		// ---- Phase 2: data extraction ----
		simId = getIntent().getIntExtra("param_sim_id", 0);
		firstTime = getIntent().getBooleanExtra("param_first_time", false);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(new ContentViewBuilder(this, R.layout.net_manage_set)
				.build());
		// ---- Phase 3: ui construction ----
		setupViews();
		// ---- Phase 4: input setup ----
		bindFocusListeners();
	}

	// ---- view setup --------------------------

	private void setupViews() {
		setupTitle();
		limitEdit = (EditText) findViewById(R.id.net_flow);
		billingDayEdit = (EditText) findViewById(R.id.net_day);
		limitFrame = (LinearLayout) findViewById(R.id.st_linear1);
		dayFrame = (LinearLayout) findViewById(R.id.st_linear2);
		// Only the billing day is prefilled from preferences; the limit field is not filled here.
		int dayDefault = AppPrefs.getSim1BillingDay(this);
		if (simId == 100)
			dayDefault = AppPrefs.getSim2BillingDay(this);
		billingDayEdit.setText("" + dayDefault);
		// During first-time setup, the limit label names the SIM: id 0 gets the SIM 1 string and
		// any other id the SIM 2 string.
		if (firstTime) {
			String simLabel = simId == 0 ? getString(R.string.net_flow_sim_1)
					: getString(R.string.net_flow_sim_2);
			((TextView) findViewById(R.id.tip1)).setText(getResources()
					.getString(R.string.traffic_monitor_month_traffic_limit)
					+ " (" + simLabel + "):");
		}
		setupButtons();
	}

	// ---- focus / input --------------------------

	private void bindFocusListeners() {
		limitEdit.setOnFocusChangeListener(this);
		billingDayEdit.setOnFocusChangeListener(this);
		billingDayEdit.addTextChangedListener(new DigitsTextWatcher(this,
				billingDayEdit));
		limitEdit
				.addTextChangedListener(new DigitsTextWatcher(this, limitEdit));
	}

	// ---- button construction --------------------------

	private void setupButtons() {
		View bottomBarView = findViewById(R.id.bottom_bar);
		Button okBtn = (Button) bottomBarView
				.findViewById(R.id.bottom_left_btn);
		Button cancelBtn = (Button) bottomBarView
				.findViewById(R.id.bottom_right_btn);
		// The cancel button is hidden, leaving save as the only bottom action.
		cancelBtn.setVisibility(View.GONE);
		okBtn.setText(R.string.save_btn);
		okBtn.setBackgroundResource(R.drawable.web_btn_bottom3_selector);
		okBtn.setOnClickListener(new ComboSaveClickListener(this));
	}

	// ---- title bar --------------------------

	private void setupTitle() {
		titleView = (MyTitleView) findViewById(R.id.title_view);
		titleView.setTitleText(R.string.traffic_monitor_set_traffic_monitor_info_txt);
		titleView.setBackClickListener(new ComboTitleBackListener(this));
	}

	// persist limit and billing day, refresh broadcasts, then open the next wizard step
	private void saveSettings() {
		int flowAmount = readIntFrom(limitEdit);
		int billDay = readIntFrom(billingDayEdit);

		// The limit is checked, stored and announced with com.belvatro.monthlimit before the
		// billing day is checked. An invalid day therefore leaves the new limit saved while the
		// screen stays open with focus on the day field.
		if (flowAmount <= 0) {
			ToastUtil.show(getApplicationContext(),
					R.string.net_flow_flow_problem);
			limitEdit.requestFocus();
			limitEdit.requestFocusFromTouch();
			return;
		}

		if (simId == 0)
			AppPrefs.setSim1MonthLimit(this, flowAmount);
		else
			AppPrefs.setSim2MonthLimit(this, flowAmount);

		sendBroadcast(new Intent("com.belvatro.monthlimit"));

		// Accepted billing days are 1 to 31; for example, 0 or 32 shows the error toast and
		// nothing further is saved.
		if (billDay <= 0 || billDay > 31) {
			ToastUtil.show(getApplicationContext(),
					R.string.net_flow_problems_day);
			billingDayEdit.requestFocus();
			billingDayEdit.requestFocusFromTouch();
			return;
		}

		if (simId == 0)
			AppPrefs.setSim1BillingDay(this, billDay);
		else
			AppPrefs.setSim2BillingDay(this, billDay);

		// The sync thread starts only when syncing is enabled, but the net_refresh broadcast is
		// sent either way.
		if (AppPrefs.isSyncEnabled(this)) {
			new Thread(new SyncRunnable(this)).start();
		}
		sendBroadcast(new Intent("com.belvatro.net_refresh"));

		// type 1 gives the next screen its area-selection text, and net_manager makes its
		// openFlowStatistics continue to FlowStatisticsActivity.
		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.putExtra("net_manager", "NetDataComboActivity");
		intent.putExtra("param_sim_id", simId);
		intent.setClass(this, NetDataAreaActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == this.limitEdit)
			limitFrame.setSelected(hasFocus);
		else if (v == this.billingDayEdit)
			dayFrame.setSelected(hasFocus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

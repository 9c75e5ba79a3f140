/*
 * Shows a menu of five tool entries and opens the matching screen when one is tapped. initViews
 * registers the activity itself as the click listener of each MyView, so onClick maps the tapped
 * view's id to a target activity class.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvatro.safe.R;

public class AdvancedTools extends Activity implements View.OnClickListener{
	private MyView thirdScanDeductionView,thirdTimingTaskView,thirdCshowSelfView,thirdAutoIpDialView,thirdPhoneInfoView;

	private void initViews() {
		thirdScanDeductionView = (MyView)this.findViewById(R.id.thrid_scan_deduction);
		thirdTimingTaskView = (MyView)this.findViewById(R.id.thrid_timing_task);
		thirdCshowSelfView = (MyView)this.findViewById(R.id.thrid_cshow_self);
		thirdAutoIpDialView = (MyView)this.findViewById(R.id.thrid_auto_ip_dial);
		thirdPhoneInfoView = (MyView)this.findViewById(R.id.thrid_phone_info);
		
		thirdScanDeductionView.setOnClickListener(this);
		thirdTimingTaskView.setOnClickListener(this);
		thirdCshowSelfView.setOnClickListener(this);
		thirdAutoIpDialView.setOnClickListener(this);
		thirdPhoneInfoView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each known id sets the intent's target class; an unknown id leaves the intent without
		// one.
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.thrid_scan_deduction:{
			intent.setClass(this, FeeSmsScanView.class);
			break;
		}
		case R.id.thrid_timing_task:{
			intent.setClass(this, PlanTaskView.class);
			break;
		}
		case R.id.thrid_cshow_self:{
			intent.setClass(this, NumberCheck.class);
			break;
		}
		case R.id.thrid_auto_ip_dial:{
			intent.setClass(this, IpCallSetting.class);
			break;
		}
		case R.id.thrid_phone_info:{
			intent.setClass(this, SystemInfoView.class);
			break;
		}
		}
		// Any exception from startActivity is swallowed, so a tap that cannot start a screen does
		// nothing.
		try {
			startActivity(intent);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The translucent, title-less theme is set before super.onCreate and setContentView so the
		// window is built with it.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advanced_tool_main);
		initViews();
	}
}

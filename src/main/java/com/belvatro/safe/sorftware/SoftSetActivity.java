/*
 * Shows the software-manager settings screen: onCreate registers the activity with ActivityHelper,
 * inflates activity_soft_setting and titles a MyTitleView, and onDestroy unregisters it. onResume
 * and onPause report the page to PageTracker with true and false, so each visible stretch is
 * bracketed by one pair of calls.
 */
package com.belvatro.safe.sorftware;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.SetActivity;

import unnamed.ActivityHelper;
import unnamed.PageTracker;

/**
 * 软件管家设置
 */
public class SoftSetActivity extends SetActivity implements OnCheckedChangeListener {
	MyTitleView titleView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.addActivity(this);
		setContentView(R.layout.activity_soft_setting);
		titleView = new MyTitleView(this);
		titleView.setTitle("设置");
	};
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.removeActivity(this);
	};
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {};
	protected void onPause() {
		PageTracker.track(this, null, false);
		super.onPause();
	}
	protected void onResume() {
		PageTracker.track(this, null, true);
		super.onResume();
	}
}

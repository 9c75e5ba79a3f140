/*
 * Hosts two tabs, the number-area lookup and CommonCode, each built from a TabView indicator and
 * an activity intent. onCreate removes the window title before setting content, since
 * requestWindowFeature must precede setContentView, then adds both tabs and hands tab changes to
 * TabChangeListener.
 */
package com.belvatro.safe.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.ActivityTracker;
import unnamed.TabChangeListener;

/**
 * 号码查询
 * 
 */
public class NumberCheck extends TabActivity {
	private TabHost tabHost;
	MyTitleView titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.register(NumberCheck.this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.number_check);
		titleBar = new MyTitleView(this);
		titleBar.setTitle("号码查询");
		tabHost = getTabHost();
		// Tab1
		TabView tabView = new TabView(this, R.drawable.number_area, R.string.number_area_title);
		// Tags "0" and "1" follow the tab order.
		TabSpec tab1 = tabHost.newTabSpec("0");
		tab1.setIndicator(tabView);
		tab1.setContent(new Intent(this, NumberArea.class));
		// Tab2
		tabView = new TabView(this, R.drawable.number_check, R.string.number_check_title);
		TabSpec tab2 = tabHost.newTabSpec("1");
		tab2.setIndicator(tabView);
		tab2.setContent(new Intent(this, CommonCode.class));

		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		// The first tab is current after adding, so its indicator child with id 1000 is colored
		// red up front; this throws if that child is missing.
		TextView txtView = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(1000);
		txtView.setTextColor(this.getResources().getColor(R.color.red));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(NumberCheck.this);
	}

	public static TabHost peekTabHost(NumberCheck instance) {
		return instance.tabHost;
	}
}

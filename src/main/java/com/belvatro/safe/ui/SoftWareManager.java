/*
 * Hosts a two-tab software screen: tab 0 runs MoveAppList and tab 1 runs ApkInfoList as embedded
 * activities, each shown with a TabView icon and label. onCreate builds both tab specs, adds them
 * in order so each index matches its tag, creates a TabAdapter from the two labels, then selects
 * tab 0. selectTab moves the adapter and the TabHost together, and the static tabContentView hands
 * other classes the home_content view while this activity lives.
 */
package com.belvatro.safe.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.belvatro.safe.R;

import unnamed.SoftWareHandler;
import unnamed.TabAdapter;
import unnamed.ActivityTracker;

public class SoftWareManager extends TabActivity {
	/**
	 * Set in onCreate and reset to null in onDestroy, so it stops pointing at this activity's view
	 * once it is destroyed.
	 */
	private static View tabContentView = null;
	public static Handler handler = new SoftWareHandler();
	public static View getTabContentView() {// 把获得的父视图传给其他类
		return tabContentView;
	}

	public TabAdapter adapter;
	public int getCurrentTab() {
		return tabHost.getCurrentTab();
	}

	/**
	 * Uses adapter, so it is only valid after onCreate has created it; tabId is 0 or 1 here.
	 */
	public void selectTab(int tabId) {
		adapter.setCurrentPosition(tabId);
		tabHost.setCurrentTab(tabId);
	}

	private TabHost tabHost;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityTracker.add(SoftWareManager.this);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.software_manager);
		tabHost = getTabHost();
		TabView tabView;
		TabHost.TabSpec spec;
		Intent intent;

		tabView = new TabView(SoftWareManager.this, R.drawable.icon_software,
				R.string.manager_tab_uninstall);
		intent = new Intent(SoftWareManager.this, MoveAppList.class);
		spec = tabHost.newTabSpec("0");
		spec.setIndicator(tabView);
		spec.setContent(intent);

		TabView tabView2 = new TabView(SoftWareManager.this,
				R.drawable.icon_apk, R.string.manager_tab_apk);

		TabHost.TabSpec spec2 = tabHost.newTabSpec("1");
		spec2.setIndicator(tabView2);
		Intent intent2 = new Intent(SoftWareManager.this, ApkInfoList.class);
		spec2.setContent(intent2);
		tabContentView = findViewById(R.id.home_content);

		tabHost.addTab(spec);
		tabHost.addTab(spec2);

		String[] labels = new String[] { getString(R.string.manager_tab_uninstall),
				getString(R.string.manager_tab_apk), };
		adapter = new TabAdapter(SoftWareManager.this, labels);

		selectTab(0);
	}

	@Override
	protected void onDestroy() {
		tabContentView = null;
		super.onDestroy();
		ActivityTracker.remove(SoftWareManager.this);

	}
}

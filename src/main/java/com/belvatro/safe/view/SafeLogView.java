/*
 * Hosts three log screens as tabs: scan logs, backup logs and plan task logs. Each screen is its
 * own activity embedded by the TabHost and shown with a TabView indicator. A TabAdapter built from
 * the same three labels tracks the selection alongside the host.
 */
package com.belvatro.safe.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpLogsView;
import com.belvatro.safe.plantask.PlanTaskLog;
import com.belvatro.safe.view.widget.TabView;

import unnamed.TabAdapter;

public class SafeLogView extends TabActivity {


	private TabHost tabHost;
	TabAdapter tabAdapter;

	public int getCurrentTabIndex(){
		return tabHost.getCurrentTab();
	}
	
	/**
	 * The host and the adapter must change together, or the adapter's selected index drifts from
	 * the visible tab.
	 */
	public void selectTab(int index){
		tabHost.setCurrentTab(index);
		tabAdapter.setSelectedIndex(index);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate, and the window feature requested before
		// setContentView, for either to take effect.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_backup_view);

		tabHost = getTabHost();

		TabView tabView = new TabView(this, R.drawable.ic_scan_tab,R.string.app_mgr_tab_scan);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("0");
		tabSpec.setIndicator(tabView);
		tabSpec.setContent(new Intent(this, ScanLogView.class));

		
		
		tabView = new TabView(this, R.drawable.ic_eb_tab,R.string.app_mgr_tab_app);
		TabHost.TabSpec tabSpec_eb = tabHost.newTabSpec("1");
		tabSpec_eb.setIndicator(tabView);
		tabSpec_eb.setContent(new Intent(this, BackUpLogsView.class));
		
		tabView = new TabView(this, R.drawable.ic_phone_tab,R.string.contact_mgr_tab_local);
		TabHost.TabSpec tabSpec_ysjt = tabHost.newTabSpec("2");
		tabSpec_ysjt.setIndicator(tabView);
		tabSpec_ysjt.setContent(new Intent(this, PlanTaskLog.class));

		// Tabs are added in this order, so indexes 0, 1 and 2 match the tags and the labels array
		// below.
		tabHost.addTab(tabSpec);
		tabHost.addTab(tabSpec_eb);
		tabHost.addTab(tabSpec_ysjt);

		String[] labels = new String[3];
		labels[0]=getString(R.string.app_mgr_tab_scan);
		labels[1]=getString(R.string.app_mgr_tab_app);
		labels[2]=getString(R.string.contact_mgr_tab_local);
		tabAdapter = new TabAdapter(this, labels);
		
		// Starts on the scan tab and syncs the adapter, which is why the adapter must exist before
		// this call.
		selectTab(0);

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

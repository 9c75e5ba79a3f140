/*
 * Hosts three tabs for scan, backup and planned-task logs, each running its own activity
 * (ScanLogView, BackUpLogsView, PlanTaskLog) inside the TabHost, with TabView indicators. A
 * TabAdapter built from the three label strings is kept in step with the host by selectTab, which
 * switches both together. onCreate applies a translucent, title-less theme before super.onCreate,
 * adds the tabs with tags "0" to "2", then selects the first.
 */
package com.belvatro.safe.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpLogsView;

import unnamed.TabAdapter;
import unnamed.ActivityTracker;

public class SafeLogView extends TabActivity {
	private TabHost tabHost;
	TabAdapter tabAdapter;
	
	public int getCurrentTab() {
		return tabHost.getCurrentTab();
	}
	
	/**
	 * Switches the host and the adapter together; tabAdapter must already exist, which is why
	 * onCreate calls this only after creating it.
	 */
	public void selectTab(int index) {
		tabHost.setCurrentTab(index);
		tabAdapter.select(index);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies to the window being created.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
        ActivityTracker.register(this);
        
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.log);
        tabHost = getTabHost();
        
        TabView tabView_scan = new TabView(this, R.drawable.scan_bg, R.string.tab_scan_label);
        TabHost.TabSpec tabSpec_scan = tabHost.newTabSpec("0")
		 .setIndicator(tabView_scan)
        .setContent(new Intent(SafeLogView.this, ScanLogView.class));
		
		TabView tabView_backup = new TabView(this, R.drawable.backup_bg,R.string.tab_backup_label);
        TabHost.TabSpec tabSpec_backup = tabHost.newTabSpec("1")
		.setIndicator(tabView_backup)
        .setContent(new Intent(SafeLogView.this, BackUpLogsView.class));
        
        TabView tabView_plan = new TabView(this, R.drawable.plantask_bg, R.string.tab_plantask_label);
        TabHost.TabSpec tabSpec_plan = tabHost.newTabSpec("2")
        .setIndicator(tabView_plan)
        .setContent(new Intent(SafeLogView.this, PlanTaskLog.class));

        // Adding all TabSpec to TabHost
        tabHost.addTab(tabSpec_scan); 
        tabHost.addTab(tabSpec_backup); 
        tabHost.addTab(tabSpec_plan); 
        
        // Labels follow the order in which tabs were added, so an index names the same tab for the
        // host and for tabAdapter.
        String[] strTags = {
        		getString(R.string.tab_scan_label),
        		getString(R.string.tab_backup_label),
        		getString(R.string.tab_plantask_label)
        };
        tabAdapter = new TabAdapter(this, strTags);
        selectTab(0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        ActivityTracker.unregister(this);
	}
}

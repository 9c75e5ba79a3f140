/*
 * Tab container with a battery info tab and a battery optimize tab, each showing an activity
 * started from an explicit intent built with this package name. Each tab's tag and label are the
 * same localized string.
 */
package com.belvatro.safe.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.belvatro.safe.R;
import com.belvatro.safe.subproductor.BatteryView;

public class BatteryTab  extends TabActivity{
	private TabHost tabHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tabHost = getTabHost();
		tabHost.setPadding(1, 4, 1, 1);
		tabHost.setup();
		Intent intent = new Intent();
		// Content is given as an intent, so the TabActivity hosts BatteryView as an embedded
		// activity inside the tab.
		intent.setClassName(getPackageName(), BatteryView.class.getName());
		String Battery_info = getText(R.string.battery_info).toString();
        tabHost.addTab(tabHost.newTabSpec(Battery_info)
        		.setIndicator(Battery_info
        				, getResources().getDrawable(R.drawable.ic_stor_info))
                .setContent(intent));
        
        Intent intent2 = new Intent();
        intent2.setClassName(getPackageName(), BatteryOptimize.class.getName());
        String Battery_optimize = getText(R.string.battery_optimize_desc).toString();
        tabHost.addTab(tabHost.newTabSpec(Battery_optimize)
        		.setIndicator(Battery_optimize
        				, getResources().getDrawable(R.drawable.ic_stor_cellseting))
                .setContent(intent2));
	}
	
	
}

/*
 * Tab container for the network screens: traffic statistics, blocklist log, firewall and the data
 * settings, each hosted as an activity inside a tab. The log and firewall tabs are added only on
 * Android 2.2 and later, so tab positions shift on older systems. A tab-change listener greys
 * every tab label and turns the current one white, and a caller can choose the opening tab with
 * the int extra view.
 */
package com.belvatro.safe.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.belvatro.safe.R;

public class NetManager extends TabActivity {
	
	
	private TabHost tabHost;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无title，用主题名
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.common_tab);
		
		
		tabHost=getTabHost();	
		TabView netDataView=new TabView(NetManager.this,R.drawable.ic_tab_netdata_click, R.string.net_manager);
		TabHost.TabSpec specNetData=tabHost.newTabSpec("0");
		specNetData.setIndicator(netDataView).setContent(new Intent(NetManager.this, NetDataActivity.class));
		
		TabView addNetLogView=new TabView(NetManager.this,R.drawable.ic_lock_click, R.string.add_net_tolog);
		TabHost.TabSpec specaddNetLog=tabHost.newTabSpec("1");
		specaddNetLog.setIndicator(addNetLogView).setContent(new Intent(NetManager.this, AddNetLog.class));
		
		TabView fireWallView=new TabView(NetManager.this,R.drawable.ic_fire_wall_clicl, R.string.fire_wall);
		TabHost.TabSpec specfireWall=tabHost.newTabSpec("2");
		specfireWall.setIndicator(fireWallView).setContent(new Intent(NetManager.this, FireWall.class));
		
		TabView netDataConfigView=new TabView(NetManager.this,R.drawable.filter_rule_click_img, R.string.netdata_config);
		TabHost.TabSpec specNetDataConfig=tabHost.newTabSpec("3");
		specNetDataConfig.setIndicator(netDataConfigView).setContent(new Intent(NetManager.this, NetDataPreferences.class));
		
		// Tabs are added in order. On 2.2 and later the view extra maps 0 to statistics, 1 to log,
		// 2 to firewall and 3 to settings; on older versions only 0 for statistics and 1 for
		// settings exist.
		tabHost.addTab(specNetData);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
			tabHost.addTab(specaddNetLog);
			tabHost.addTab(specfireWall);
		}
		
		tabHost.addTab(specNetDataConfig);
		
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			public void onTabChanged(String tabId) {
			// Every tab indicator must contain a TextView with id textView, because of the cast
			// and colour change here.
			for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView textView = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.textView);
			textView.setTextColor(getResources().getColor(R.color.text_color_gray));
			}
			if (null != ((TextView) tabHost.getCurrentTabView().findViewById(R.id.textView))) {
				((TextView) tabHost.getCurrentTabView().findViewById(R.id.textView)).setTextColor(
				getResources().getColor(R.color.text_color_white));
			}
			}
		});
		
		((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.text_color_white));
		
		// Falls back to the first tab when the extra is missing.
		int index = getIntent().getIntExtra("view", 0);
		
		tabHost.setCurrentTab(index);
	}
	
	
}

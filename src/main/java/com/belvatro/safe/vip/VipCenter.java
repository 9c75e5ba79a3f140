/*
 * Hosts four tabs, each backed by its own child activity, and chooses which tab opens first. The
 * choice depends on ItemStore.showRecentMessages, on whether the VipContacts provider has any
 * rows, and on the intent's "view" extra. The static lastActiveTime is stamped on create and on
 * destroy. A change receiver is registered once while the activity lives and is removed in
 * onDestroy.
 */
package com.belvatro.safe.vip;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.belvatro.safe.R;
import com.belvatro.safe.ui.TabView;

import unnamed.TabAdapter;
import unnamed.ActivityTracker;
import unnamed.VipCenterChangeReceiver;
import unnamed.AppPreferences;
import unnamed.ItemStore;
import unnamed.VipContacts;

public class VipCenter extends TabActivity {

	/**
	 * Static, so other classes can read it. It holds the wall-clock time of the last create or
	 * destroy.
	 */
	public static long lastActiveTime = 0;
	
	private TabHost tabHost;
	
	private int initialTab = 0;
	
	public TabAdapter titleAdapter;
	
	private View contentView;
	
	/**
	 * Static accessor that gives code holding the activity its content view.
	 */
	public static View getContentView(VipCenter activity)
	{
		return activity.contentView;
	}
	
	public int getInitialTab() {
		return initialTab;
	}

	public void selectTab(int tabId) {
		tabHost.setCurrentTab(tabId);
	}

	private VipCenterChangeReceiver changeReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setTitle(AppPreferences.getVipNickname(this));
		setContentView(R.layout.vip_center);
		contentView = findViewById(R.id.vip_center_content);
		final String[] titleStrings = {
				getString(R.string.vip_messages), 
				getString(R.string.vip_calls), 
				getString(R.string.vip_audios),
		};
		
		// 设置标题
		titleAdapter = new TabAdapter(this, titleStrings);
		
		Intent intent = getIntent();
		lastActiveTime = System.currentTimeMillis();
		
		// Recent messages force tab 0. Otherwise a null cursor or an empty contact table gives tab
		// 2, the VipList tab, and any other case takes the "view" extra, which defaults to 0.
		if (ItemStore.showRecentMessages)
		{
			initialTab = 0;
		}
		else
		{
			Cursor cursor = getContentResolver().query(VipContacts.CONTENT_URI, null, null, null, null);
			if (null != cursor)
			{
				if (cursor.getCount() <= 0)
				{
					initialTab = 2;
				}
				else
				{
					initialTab = intent.getIntExtra("view", 0);
				}
				
				cursor.close();
			}
			else
			{
				initialTab = 2;
			}
		}
		
		// get tabHost from TabActivity
		tabHost = getTabHost();
		// Tab 1
		// Initialize a TabSpec for each tab and add it to the TabHost
		
		TabView tab0View = new TabView(this, R.drawable.vip_recent, R.string.vip_messages);
		TabHost.TabSpec tab0 = tabHost.newTabSpec("0");
		tab0.setIndicator(tab0View);
		Intent intentTab0 = new Intent();
		intentTab0.setClass(this, VipRecentMessags.class);
		tab0.setContent(intentTab0);
		
		// Tab 2
		TabView tab1View = new TabView(this, R.drawable.vip_call_state, R.string.vip_calls);
		TabHost.TabSpec tab1 = tabHost.newTabSpec("1");
		tab1.setIndicator(tab1View);
		Intent intentTab1 = new Intent();
		intentTab1.setClass(this, VipRecentCalls.class);
		tab1.setContent(intentTab1);
		
		// Tab 3
		TabView tab2View = new TabView(this, R.drawable.vip_audio_state, R.string.vip_audios);
		TabHost.TabSpec tab2 = tabHost.newTabSpec("2");
		tab2.setIndicator(tab2View);
		Intent intentTab2 = new Intent();
		intentTab2.setClass(this, VipList.class);
		tab2.setContent(intentTab2);

		// Tab 4
		TabView tab3View = new TabView(this, R.drawable.vip_my_box, R.string.vip_my_box);
		TabHost.TabSpec tab3 = tabHost.newTabSpec("3");
		tab3.setIndicator(tab3View);
		Intent intentTab3 = new Intent();
		intentTab3.setClass(this, VipMyBox.class);
		tab3.setContent(intentTab3);
		
		// add all tabs 
		tabHost.addTab(tab0); 
		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		tabHost.addTab(tab3);
		
		// Runs after all four tabs are added, so indexes 0 to 3 are valid, and keeps the title
		// adapter on the same index.
		selectTab(initialTab);
		titleAdapter.select(initialTab);
		
		if (null == changeReceiver)
		{
			changeReceiver = new VipCenterChangeReceiver(this, null);
		
			// The receiver is marked as taking part in ordered broadcasts before it is registered.
			changeReceiver.setOrderedHint(true);
			registerReceiver(changeReceiver, new IntentFilter("com.belvatro.safe.vipcenter.change"));
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		lastActiveTime = System.currentTimeMillis();
		// Unregisters only the receiver created in onCreate.
		if (null != changeReceiver)
		{
			unregisterReceiver(changeReceiver);
		}
		ActivityTracker.remove(this);
	}
}

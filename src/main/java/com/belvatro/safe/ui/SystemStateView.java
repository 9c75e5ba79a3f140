/*
 * Lists items through an aam adapter built with this activity in onCreate, also fetching the
 * ActivityManager service into a field; each onResume calls notifyDataSetChanged so the list
 * rebuilds its rows from the adapter's current data.
 */
package com.belvatro.safe.ui;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import unnamed.aam;

/**
 *  系统状态监控
 */
public class SystemStateView extends ListActivity {
    ActivityManager activityManager;
	aam adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		adapter = new aam(this,this);
		setListAdapter(adapter);
		
		
	}
	

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}
	
}

/*
 * Hosts four settings screens as tabs and binds to SafeManagerService only when that service is
 * already running. The static connection, messenger and bound flag are shared by every caller of
 * bindSafeManager and unbindSafeManager, so any context can bind or unbind through them. onCreate
 * registers with ActivityTracker, binds, adds the four tabs and then builds the TabAdapter and
 * selects tab 0. onDestroy unbinds and unregisters in turn.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.widget.TabHost;

import com.belvatro.safe.R;
import com.belvatro.safe.service.SafeManagerService;
import com.belvatro.safe.ui.Preferences;
import com.belvatro.safe.ui.TabView;

import unnamed.TabAdapter;
import unnamed.SafeServiceConnection;
import unnamed.ActivityTracker;
import unnamed.ServiceUtil;

public class SetCenter extends TabActivity {

		public static Messenger serviceMessenger = null;
		public static boolean isBound = false;
		/**
		 * A single static connection serves every caller, because unbindService must receive the
		 * same ServiceConnection instance that was passed to bindService.
		 */
		public static ServiceConnection connection = new SafeServiceConnection();
		private TabHost tabHost;
		
		TabAdapter tabAdapter;
	    
	    public static void bindSafeManager(Context context)
	    {
			Intent i = new Intent(context, SafeManagerService.class);
			// The running check stops BIND_AUTO_CREATE from starting the service here; if it is
			// not running, nothing is bound.
			if (ServiceUtil.isServiceRunning(context,
					SafeManagerService.class.getName())) {
				context.bindService(i, connection, Context.BIND_AUTO_CREATE);
			}
		}
	    
	     public static void unbindSafeManager(Context context)
	     {
			// Nothing in this class sets isBound to true, so unbinding depends on code outside
			// this file having set it after a successful connection.
			if (isBound) {
				context.unbindService(connection);
				isBound = false;
			}
	     }
	     
		public int getSelectedTab() {
			return tabHost.getCurrentTab();
		}

		/**
		 * Keeps the TabHost and the TabAdapter highlight in step; setting the TabHost alone would
		 * leave the adapter showing the old tab.
		 */
		public void selectTab(int index) {
			tabHost.setCurrentTab(index);
			tabAdapter.setSelected(index);
		}
	     
	     protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        
		        ActivityTracker.add(this);
		        
		        SetCenter.bindSafeManager(this);
		        setContentView(R.layout.tab1);
		        tabHost = getTabHost();

				TabView tv1 = new TabView(this,  R.drawable.set_idx,  R.string.set_idx_tab);
				// The spec tags "0" to "3" match the order the tabs are added below, so each tag
				// equals its tab index.
				TabHost.TabSpec tab1 = tabHost.newTabSpec("0");
				tab1.setIndicator(tv1);
				tab1.setContent(new Intent(this, com.belvatro.safe.ui.Preferences.class));
				
				
				TabView tv2 = new TabView(this,  R.drawable.ljlj,  R.string.mailian_idx_tab);
				TabHost.TabSpec tab2 = tabHost.newTabSpec("1");
				tab2.setIndicator(tv2);
				tab2.setContent(new Intent(this, FilterSetActivity.class));

				TabView tv3 = new TabView(this,  R.drawable.data,  R.string.data_idx_tab);
				TabHost.TabSpec tab3 = tabHost.newTabSpec("2");
				tab3.setIndicator(tv3);
				tab3.setContent(new Intent(this, FlowSettingActivity.class));

				TabView tv4 = new TabView(this,  R.drawable.xt,  R.string.task_manager_notification_tab);
				TabHost.TabSpec tab4 = tabHost.newTabSpec("3");
				tab4.setIndicator(tv4);
				tab4.setContent(new Intent(this, SystemOptimizeSet.class));
				
				tabHost.addTab(tab1);
				tabHost.addTab(tab2);
				tabHost.addTab(tab3);
				tabHost.addTab(tab4);
				
				
				// The label order must match the order the tabs were added, because selectTab
				// passes the same index to both.
				String[] labelLst = { "管家设置", "骚扰拦截", "流量设置", "手机提速"};
				tabAdapter = new TabAdapter(this, labelLst);
				// This must come after tabAdapter is assigned, because selectTab dereferences it.
				selectTab(0);
	 
		    }
	    
		protected void onDestroy() {
			super.onDestroy();
			

			SetCenter.unbindSafeManager(this);
		        
		        ActivityTracker.remove(this);

			
		}
	    
}

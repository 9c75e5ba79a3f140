/*
 * Battery-saving preference screen that mirrors the WiFi and GPS states in two checkbox
 * preferences and sends other entries to system settings screens. onCreate loads the preference
 * XML and attaches this class as change listener for wifi and gps and as click listener for bdata
 * and view_setting. It also registers stateReceiver for WiFi state broadcasts, which onDestroy
 * unregisters. onResume reads the current WiFi and GPS states back into the checkboxes, and
 * updateWifiState lets outside code trigger the same WiFi refresh.
 */
package com.belvatro.safe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.AppInfoHelper;
import unnamed.BackClickListener;
import unnamed.WifiStateReceiver;

public class BatteryOptimize   extends PreferenceActivity implements Preference.OnPreferenceChangeListener
,Preference.OnPreferenceClickListener{
	private CheckBoxPreference wifiPref;
	private CheckBoxPreference gpsPref;
	private Preference bdataPref;
	private BroadcastReceiver stateReceiver = new WifiStateReceiver(this);

	private void refreshWifiState(){
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		boolean isenable = wm.isWifiEnabled();
		if(isenable){
			wifiPref.setChecked(true);
			wifiPref.setSummary(R.string.wifi_open);
		} else {
			wifiPref.setChecked(false);
			wifiPref.setSummary(R.string.wifi_close);
		}
	}

	/**
	 * Static entry to the private refreshWifiState for code outside this class that holds the
	 * activity.
	 */
	public static void updateWifiState(BatteryOptimize activity){
		activity.refreshWifiState();
	}

	private void setWifiEnabled(boolean enabled){
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(enabled);
	}

	private void openLocationSettings(){
		AppInfoHelper.openLocationSettings(this);
	}
	
	private void refreshGpsState(){
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean isenable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if(isenable){
			gpsPref.setChecked(true);
			gpsPref.setSummary(R.string.gps_open);
		} else {
			gpsPref.setChecked(false);
			gpsPref.setSummary(R.string.gps_close);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.battery_optimize);
		
		setContentView(R.layout.setting_view);
		MyTitleView titleView = (MyTitleView) findViewById(R.id.common_title);
		titleView.setLeftClickListener(new BackClickListener(this));
		titleView.setTitleResource(R.string.battery_optimize);

		// Color 0 is fully transparent, so the list keeps the layout background while scrolling.
		getListView().setCacheColorHint(0);
		wifiPref = (CheckBoxPreference) findPreference("wifi");
		wifiPref.setOnPreferenceChangeListener(this);
		gpsPref = (CheckBoxPreference) findPreference("gps");
		gpsPref.setOnPreferenceChangeListener(this);
		bdataPref = findPreference("bdata");
		bdataPref.setOnPreferenceClickListener(this);
		findPreference("view_setting").setOnPreferenceClickListener(this);
		
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(stateReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(stateReceiver);
	}

	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue) {
		if(pref.getKey().equals("wifi")){
			// The listener runs before the preference stores newValue, so isChecked still holds
			// the old state and its negation is the requested one; for example, a checked box
			// turns WiFi off.
			setWifiEnabled(!wifiPref.isChecked());
		} else if(pref.getKey().equals("gps")){
			// GPS is not switched here: the location settings screen opens and the summary is set
			// opposite to the pre-change check, while onResume later resets both from the real
			// provider state.
			openLocationSettings();
			if(gpsPref.isChecked())
				gpsPref.setSummary(R.string.gps_close);
			else
				gpsPref.setSummary(R.string.gps_open);
		} else if(pref.getKey().equals("bdata") ||
				pref.getKey().equals("auto_sync")){
			// A failed startActivity, for example when no activity handles the action, is caught
			// and ignored.
			try{
				Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
				startActivity(intent);
			}catch (Exception e){	
			}
		} else if(pref.getKey().equals("blue_tooth")){
			try{
				Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
				startActivity(intent);
			}catch (Exception e){	
			}
		}
		// Returning true lets the checkbox store its new value.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(preference.getKey().equals("view_setting")){
			try{
				Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
				startActivity(intent);
			}catch (Exception e){	
			}
		} else if(preference.getKey().equals("bdata")){
			try{
				Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
				startActivity(intent);
			}catch (Exception e){	
			}
		}
		// Returning false leaves the default click handling in place.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshWifiState();
		refreshGpsState();
	}
}

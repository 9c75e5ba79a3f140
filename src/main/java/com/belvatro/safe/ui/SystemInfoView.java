/*
 * Fills a preference screen with read-only device facts: model, CPU, memory, internal and SD
 * storage, screen resolution, OS release, kernel version, network operator, network type and IMEI.
 * Everything is read once in onCreate and written into each preference's summary, and nothing
 * updates afterwards.
 */
package com.belvatro.safe.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.telephony.TelephonyManager;

import com.belvatro.safe.R;

import unnamed.SystemInfoBackListener;
import unnamed.StorageInfo;
import unnamed.DeviceInfo;
import unnamed.PhoneInfo;

public class SystemInfoView extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be loaded before findPreference runs. Each key used below must
		// exist in R.xml.system_info, or findPreference returns null and setSummary throws.
		addPreferencesFromResource(R.xml.system_info);
		setContentView(R.layout.setting_view);
		MyTitleView mtView = (MyTitleView) findViewById(R.id.common_title);
		mtView.setLeftClickListener(new SystemInfoBackListener(this));
		mtView.setTitleResource(R.string.system_info);		
		
		// A cache colour hint of 0 is transparent, so the list's background shows through while it
		// scrolls.
		getListView().setCacheColorHint(0);
		
		Preference pre0 = findPreference("my_model");
		pre0.setSummary(Build.MODEL);
		Preference pre1 = findPreference("cpu_info");
		pre1.setSummary(DeviceInfo.getCpuInfo());
		Preference pre2 = findPreference("ram_info");
        // Each size summary reads: the total string, the formatted total size, a comma, the
        // available string and the formatted free size.
        pre2.setSummary(getResources().getString(R.string.total)+
                StorageInfo.formatSize(StorageInfo.getTotalMemory()) + ","+
                getResources().getString(R.string.now_avali) + 
                StorageInfo.formatSize(StorageInfo.getAvailableMemory(this)));
		Preference pre3 = findPreference("rom_info");
		pre3.setSummary(getResources().getString(R.string.total)+
				StorageInfo.formatSize(StorageInfo.getTotalInternalSize()) + ","+
				getResources().getString(R.string.now_avali) + 
				StorageInfo.formatSize(StorageInfo.getAvailableInternalSize()));
		Preference pre4 = findPreference("sd_info");
		// Without an SD card only the no-card message is shown.
		if(StorageInfo.hasSdCard()){
		pre4.setSummary(getResources().getString(R.string.total)+
				StorageInfo.formatSize(StorageInfo.getTotalSdSize()) + ","+
				getResources().getString(R.string.now_avali) + 
				StorageInfo.formatSize(StorageInfo.getAvailableSdSize()));
		}else{
			pre4.setSummary(getResources().getString(R.string.no_sdcard));
		}
		Preference pre5 = findPreference("screen_info");
		pre5.setSummary(getResources().getString(R.string.resolution)+
				DeviceInfo.getResolution(this));		
		Preference pre6 = findPreference("sver");
		pre6.setSummary(Build.VERSION.RELEASE);		
		Preference pre7 = findPreference("kver");
		pre7.setSummary(DeviceInfo.getKernelVersion());
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String oper = tm.getNetworkOperatorName();
		Preference pre8 = findPreference("service");
		pre8.setSummary(oper);
		String type = "UNKNOWN";
        // Only seven network type codes get a name; every other code, including newer ones, is
        // shown as UNKNOWN.
        int n = tm.getNetworkType();
        switch (n) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                type = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                type = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                type = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                type = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                type = "EVDO0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                type = "EVDOA";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                type = "1xRTT";
                break;
            default:
                type = "UNKNOWN";
                break;
        }
        Preference pre9 = findPreference("nettype");
		pre9.setSummary(type);	
		
        Preference pre10 = findPreference("imei");
		pre10.setSummary(PhoneInfo.getImei(this));		
	}
}

/*
 * Mirrors Wi-Fi state change broadcasts into the shared static flag NetCounterService.wifiEnabled.
 */
package com.belvatro.safe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.belvatro.safe.service.NetCounterService;

public class WifiReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// A missing extra defaults to WIFI_STATE_UNKNOWN, which matches neither branch and leaves
		// the flag unchanged. ENABLING counts as off and DISABLING counts as on, so the flag
		// tracks whether the radio is still up at that moment.
		if (intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_DISABLED
				|| intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLING) {

			NetCounterService.wifiEnabled = false;
		} else if (intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED
				|| intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_DISABLING) {

			NetCounterService.wifiEnabled = true;
		}
	}

}

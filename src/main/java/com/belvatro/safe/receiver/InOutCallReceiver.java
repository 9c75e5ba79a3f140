/*
 * Restarts the push service on any broadcast it receives, but only when the service setting is
 * enabled.
 */
package com.belvatro.safe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.GuideStateChecker;
import unnamed.PushSettings;

public class InOutCallReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if(GuideStateChecker.isServiceEnabled(context)){
			PushSettings.startPushService(context);
		}
	}
}

/*
 * Passes each received broadcast on to SmsEventHandler, but only while the SMS handler preference
 * is enabled; the intent itself is not passed along.
 */
package com.belvatro.safe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PrefUtils;
import unnamed.SmsEventHandler;

public class SmsReceiver extends BroadcastReceiver {
	public SmsReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PrefUtils.isSmsHandlerEnabled(context)) {
			SmsEventHandler.onSmsReceived(context);
		}
	}
}

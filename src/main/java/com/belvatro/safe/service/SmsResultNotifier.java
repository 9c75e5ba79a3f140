package com.belvatro.safe.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/** Sent-status of the busy auto-reply SMS: the user is told when it could not be sent. */
public class SmsResultNotifier extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (getResultCode() != Activity.RESULT_OK) {
			Toast.makeText(context, "自动回复短信发送失败", Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Starts FlowSimChangeService when a broadcast's "ss" extra equals LOADED, ignoring case; any
 * other or missing value does nothing.
 */
package com.belvatro.safe.flowwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DebugLog;

/**
 * sim卡就绪时收到广播 <p>
 * 启动换卡检测服务
 */
public class FlowSimReadyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.log("lzf", "action=" + intent.getAction());
		String simState = intent.getStringExtra("ss");
		DebugLog.log("lzf", "ss=" + simState);
		// Calling equalsIgnoreCase on the constant keeps a missing extra from throwing.
		if ("LOADED".equalsIgnoreCase(simState)) {
			DebugLog.log("lzf", "sim LOADED");
			context.startService(new Intent(context, FlowSimChangeService.class));
		}
	}

}

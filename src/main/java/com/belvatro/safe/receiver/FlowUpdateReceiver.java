/*
 * Starts data-usage refreshes for one SIM. Other code calls refreshFlow directly, and onReceive
 * calls it for broadcasts carrying the "sim2" and "getSimCmd" extras. refreshFlow sends a separate
 * broadcast when the network type is -1. Otherwise it starts FlowUpdateTask only when the chosen
 * SIM's subscriber ID passes a prefix test, and a stored updating flag lets only one task start
 * while that flag stays set. onReceive first checks that the SIM is present and applies the same
 * time and block settings that ConnectionChangeReceiver uses.
 */
package com.belvatro.safe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvatro.safe.systemservice.TelephoneInfoUtil;

import unnamed.DebugLog;
import unnamed.FlowUpdateTask;
import unnamed.GuideStateChecker;
import unnamed.NetworkTypeUtil;
import unnamed.SimSupport;
import unnamed.SimUtil;

public class FlowUpdateReceiver extends BroadcastReceiver{

	/**
	 * The flag is set before the task starts, so any later call made while it is still set only
	 * logs; isClick goes to the task's execute.
	 */
	public static void refreshFlow(final Context context, final boolean isSim2, boolean isClick) {
		
		// For network type -1, only the broadcast is sent and no SIM check or task follows.
		if(NetworkTypeUtil.getNetworkType(context) == -1) {
			context.sendBroadcast(new Intent("com.belvatro.safe.flow.refresh.chinanet"));
		}else if (isChinaMobileBySim(context, isSim2)) {
		
			if (!GuideStateChecker.isFlowUpdating(context) ) {
				GuideStateChecker.setFlowUpdating(context, true);
				new FlowUpdateTask(
						context, isSim2
				).execute(isClick);
			} else{
				DebugLog.d("jdoe", "is updating");
			}
		}
	}
	
	/**
	 * Tests the SIM in use: the subscriber ID must be exactly 15 characters, the slot is 0 unless
	 * dual SIM is ready (a negative slot is treated as 0), that slot's card must be present, and
	 * the ID must start with one of two fixed prefixes.
	 */
	public static boolean isChinaMobile(Context context) {
		boolean result = false;
		String subScriberId = TelephoneInfoUtil.getSubScriberIdSuit(context);
		if (!TextUtils.isEmpty(subScriberId) && subScriberId.length() == 15) {
			int slotId = 0;
			if(SimSupport.isDualSimReady(context)){
				slotId = SimSupport.getSimState(context).getSlot();
				if(slotId < 0)
					slotId = 0;
			}
			
			if (slotId == 0) {
				if (SimUtil.isSim1Inserted(context)) {
					if (subScriberId.startsWith("46003") || subScriberId.startsWith("46005")) {
						result =  true;
					}
				}
			}else {
				if (SimUtil.hasSim2(context, 100)) {
					if (subScriberId.startsWith("46003") || subScriberId.startsWith("46005")) {
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Same test as isChinaMobile, except the caller picks the SIM and the subscriber ID is fetched
	 * for that SIM.
	 */
	public static boolean isChinaMobileBySim(Context context, boolean isSim2) {
		boolean result = false;
		String subScriberId = TelephoneInfoUtil.getSubScriberBySimid(context, isSim2);
		if (!TextUtils.isEmpty(subScriberId) && subScriberId.length() == 15) {			
			if (isSim2) {
				if (SimUtil.hasSim2(context, 100)) {
					if (subScriberId.startsWith("46003") || subScriberId.startsWith("46005")) {
						result = true;
					}
				}
			} else {
				if (SimUtil.isSim1Inserted(context)) {
					if (subScriberId.startsWith("46003") || subScriberId.startsWith("46005")) {
						result =  true;
					}
				}
			}
		}
		return result;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			boolean isSim2 = intent.getBooleanExtra("sim2", false);
			boolean isClick = intent.getBooleanExtra("getSimCmd", false);
			// A second-SIM request skips the first-SIM check but must still pass hasSim2 below.
			if (isSim2 || SimUtil.isSim1Inserted(context)) {
				if (isSim2 && !SimUtil.hasSim2(context, 100)) {
					DebugLog.d("jdoe", "not sim card:" + isSim2);
				}else if (System.currentTimeMillis() >= GuideStateChecker.getFlowUpdateTime(context) &&
					!GuideStateChecker.isFlowUpdateBlocked(context)) {
					refreshFlow(context, isSim2, isClick);	
				}
			}else {
				DebugLog.d("jdoe", "not sim card:" + isSim2);
			}
			
		}
	}
	
}

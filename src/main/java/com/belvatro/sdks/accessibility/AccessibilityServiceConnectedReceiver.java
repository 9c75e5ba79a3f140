/*
 * Handles the broadcast for the accessibility service connecting and resumes whichever guide was
 * in progress. In guide state 1 it closes the blank guide screen, marks the memory-acceleration
 * guide as pending and reopens MemAccActivity with a forced scan. In state 2 it reopens the
 * notification list and clears that guide's flag. Every broadcast is aborted, so an ordered
 * broadcast stops here.
 */
package com.belvatro.sdks.accessibility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.memoryaccelerate.MemAccActivity;
import com.belvatro.safe.memoryaccelerate.set.MemBlankActivity;
import com.belvatro.safe.notificationmanage.NotiListActivity;

import unnamed.DebugLog;
import unnamed.GuideStateChecker;

public class AccessibilityServiceConnectedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as false, so nothing is started and the broadcast is only aborted.
		if(intent.getBooleanExtra("isServicesConnected",false))
		{
			DebugLog.log("AccessibilityServiceConnectedReceiver", "OK");

			final int guideState = GuideStateChecker.getGuideState(context);
			if (guideState == 1) {
				// 释放掉引导
				Intent freeBlank = new Intent(context, MemBlankActivity.class);
				freeBlank.putExtra("finish_blank", true);
				// NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP
				// brings back the existing blank screen so it can finish itself.
				freeBlank.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(freeBlank);

				// The flags are updated before MemAccActivity starts, so the reopened screen sees
				// the pending guide.
				GuideStateChecker.setBlankGuideShown(context, false);
				GuideStateChecker.setMemAccGuidePending(context, true);
				// 重新初始化界面
				Intent startMemAcc = new Intent(context, MemAccActivity.class);
				startMemAcc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startMemAcc.putExtra("force_open_scan", true);
				context.startActivity(startMemAcc);
			} else if (guideState == 2) {
				// 重新进入通知管理页面
				Intent startNotiMgr = new Intent(context, NotiListActivity.class);
				// Unlike state 1, no CLEAR_TOP is set, so activities above an existing
				// notification list are kept.
				startNotiMgr.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startNotiMgr);
				GuideStateChecker.setNotiGuideShown(context, false);
			}
		}
		this.abortBroadcast();
	}

}

package com.belvatro.safe.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import java.util.HashMap;

import unnamed.ActivityLauncher;
import unnamed.BlockList;
import unnamed.CallRecord;
import unnamed.GuideStateChecker;
import unnamed.Logger;
import unnamed.PhoneNumberHelper;

public class SafeManagerService$OutCallReceiver extends BroadcastReceiver {
		final SafeManagerService service;

		public SafeManagerService$OutCallReceiver(SafeManagerService safemanagerservice) {
			service = safemanagerservice;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String s1 = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
			Logger.log((new StringBuilder()).append("OutCallReceiver-----number:").append(s1).toString());
			SafeManagerService.setCallAreaReady(service, true);
			if (s1 == null || s1.length() <= 0 || s1.startsWith("*") || s1.startsWith("#"))
				return;
			s1 = PhoneNumberHelper.cleanNumber(s1);
			SafeManagerService.setCurrentLabel(s1);
			CallRecord callRecord = new CallRecord(service);
			callRecord.number = s1;
			callRecord.direction = 1;
			callRecord.simId = -1;
			// 判断通话是否是黑名单中过滤的
			boolean flag = BlockList.getBlacklistType(service, s1, false) > 0;
			callRecord.inBlacklist = flag;
			String s4 = SafeManagerService.doResolveSmsSender(service, s1);
			if (s4 != null) {
				setResultData(null);
				if (!service.placeCall(s4)) {
					return;
				}
				callRecord.number = s4;
			}
			SafeManagerService.getCallRecords(service).add(callRecord);
			service.callType = 1;
			HashMap hashmap = new HashMap();
			hashmap.put("count", "");
			hashmap.put("label", "");
			hashmap.put("number", s1);
			SafeManagerService.doQueryCallArea(service, s1, hashmap);
			if (ActivityLauncher.getSdkVersion() < 14 && GuideStateChecker.isOutCallVibrateEnabled(service)) {
				Vibrator vibrator = (Vibrator) service
						.getSystemService(Context.VIBRATOR_SERVICE);
				if (service.telephonyManager != null) {
					new Thread(new CallStateThread(service.phoneListener, vibrator, service.telephonyManager))
							.start();
				}
			}
		}
	}

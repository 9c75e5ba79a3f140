package com.belvatro.safe.service;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.android.internal.telephony.SmsMessageBase;

import unnamed.CursorUtils;
import unnamed.DebugLog;
import unnamed.Logger;
import unnamed.PhoneNumberHelper;
import unnamed.SimHelper;

public class SafeManagerService$MySmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			DebugLog.debug("kestrel", "MySmsReceiver");
			if (Build.MODEL.equalsIgnoreCase("R7005")
					|| PhoneNumberHelper.getSdkInt() < 19 || !CursorUtils.isDefaultSmsApp(context)) {
				DebugLog.debug("kestrel", "MySmsReceiver 4.3 below");
				int simId = SimHelper.getSimId(context, intent);

				boolean isMoto = Build.MODEL.equals("XT800");
				boolean isHm1sc = Build.MODEL.equals("HM 1SC");

				try {
					Logger.log("MySmsReceiver.onReceive");
					Bundle mBundle = intent.getExtras();
					if (mBundle != null) {
						Object[] pdus = (Object[]) mBundle.get("pdus");
						if (pdus != null && pdus.length != 0 && PhoneNumberHelper.getSdkInt() >= 4) {
							SmsMessageBase[] msg = new SmsMessageBase[pdus.length];
							for (int i = 0; i < pdus.length; i++) {

								if (isMoto && simId == -1) {
									Bundle hAha = new Bundle();
									hAha.putByteArray("pdu",
											(byte[]) pdus[i]);
									SmsMessageBase mb = SimHelper
											.parsePduBundle(hAha);
									simId = hAha.getInt("sim", -1);
									msg[i] = mb;
								} else if (isHm1sc) {
									Bundle hAha = new Bundle();
									hAha.putByteArray("pdu",
											(byte[]) pdus[i]);
									SmsMessageBase mb = SimHelper
											.parsePduBundle(hAha);
									simId = hAha.getInt("sim", -1);
									msg[i] = mb;
								} else {
									msg[i] = SimHelper.parsePdu(pdus[i]);
								}
							}
							String number = PhoneNumberHelper
									.stripPrefix(msg[0].getDisplayOriginatingAddress());
							if (number != null) {
								int length = msg.length;
								String body = "";
								for (int i = 0; i < length; i++) {
									body += msg[i].getDisplayMessageBody();
								}
								if (SafeManagerService.checkMsg(context, number, body, simId)) {
									abortBroadcast();
								} else if (Build.MODEL
										.equalsIgnoreCase("R7005")) {
									ContentResolver resolver = context
											.getContentResolver();
									try {
										long now = System.currentTimeMillis();
										ContentValues cv = new ContentValues();
										cv.put("address", number);
										cv.put("body", body);
										cv.put("date", Long.valueOf(now));
										cv.put("read", Integer.valueOf(0));
										cv.put("type", Integer.valueOf(1));
										cv.put("reply_path_present",
												Integer.valueOf(0));
										resolver.insert(
												Uri.parse("content://sms/inbox"),
												cv);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

package com.belvatro.safe.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.CallLog.Calls;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.belvatro.safe.R;
import com.belvatro.safe.ui.Rules;

import java.util.ArrayList;

import unnamed.CallLogObserver;
import unnamed.CallPopup;
import unnamed.ContactResolver;
import unnamed.NumberChecker;
import unnamed.PhoneCallListener;
import unnamed.ReflectionUtil;
import unnamed.SettingsPrefs;

public class SmCallService extends Service {
	public static final String[] CALL_LOG_COLUMNS = new String[] {
			Calls._ID, Calls.NUMBER, Calls.DATE, Calls.DURATION, Calls.TYPE,
			Calls.NEW, Calls.CACHED_NAME };

	public static boolean isRunning = false;

	private PhoneCallListener phoneListener = new PhoneCallListener(this);//来电监听器
	
	private TelephonyManager telephonyManager;//通话服务

	private ITelephony telephony = null; //挂断电话对象

	private OutCallReceiver outCallReceiver = new OutCallReceiver(this);//通话广播

	private ArrayList outgoingCalls = new ArrayList();
	
	private AudioManager audioManager;//静音
	
	private CallPopup callPopup = null;//弹出框

	private int callType = 0;

	private int savedVolume;

	private long lastCallId = 0;

	CallLogObserver callLogObserver = null;

	private boolean volumeRestored = true;

	public static int setCallType(SmCallService service, int callType) {
		return service.callType = callType;
	}

	public static void restoreVolumeOf(SmCallService service) {
		service.restoreVolume();
	}

	public static int getCallType(SmCallService service) {
		return service.callType;
	}

	private void registerListeners() {
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);//注册phoneListener，获取通话状态
		
		IntentFilter outFilter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
		// This is an ordered broadcast. Priority 200 lets this receiver run early enough that
		// setResultData(null) can cancel the dial as first placed.
		outFilter.setPriority(200);//注册广播接受拨出电话号码的广播
		outCallReceiver.setOrderedHint(true);
		registerReceiver(outCallReceiver, outFilter);

		Handler handler = new Handler();
		callLogObserver = new CallLogObserver(this, handler);
		getContentResolver().registerContentObserver(Calls.CONTENT_URI, true,
				callLogObserver);
		
		loadLastCallId();
	}

	public static void muteVolumeOf(SmCallService service) {
		service.muteVolume();
	}

	/**
	 * Returns the number with the configured dial prefix in front, or null when no rewrite
	 * applies. That is the case for numbers of 8 characters or fewer, when the feature is off,
	 * when the prefix is empty, invalid or already present, when lookupNumber finds the number,
	 * when the normalized number starts with neither 0 nor 1, or when an exclusion matches.
	 */
	String rewriteNumber(String strNumber) {
		if (strNumber.length() <= 8) {
			return null;
		}
		if (!SettingsPrefs.isPrefixDialEnabled(this)) {
			return null;
		}
		String strCode = SettingsPrefs.getDialPrefix(this);
		if (strCode == null || strCode.length() <= 0) {
			return null;
		}
		if (!NumberChecker.isValid(strCode)) {
			return null;
		}
		if (strNumber.startsWith(strCode)) {
			return null;
		}
		if (ContactResolver.getInstance(this).lookupNumber(strNumber) != null) {
			return null;
		}
		// Only this copy is normalized. The exclusion checks below compare against the raw
		// strNumber.
		StringBuffer numberBuffer = new StringBuffer(strNumber);
		ContactResolver.getInstance(this).normalize(numberBuffer);

		if (!numberBuffer.toString().startsWith("0")
				&& !numberBuffer.toString().startsWith("1")) {
			return null;
		}
		String strNotApplyNumbers = SettingsPrefs.getExcludedNumbers(this);
		if (strNotApplyNumbers != null && strNotApplyNumbers.length() > 0) {
			// Entries must equal the raw number exactly. They are not trimmed.
			String[] strNumbers = strNotApplyNumbers.split(",");
			for (String str : strNumbers) {
				if (str.equals(strNumber)) {
					return null;
				}
			}
		}
		String strName = ContactResolver.getInstance(this).getContactName(strNumber);
		if (strName != null) {
			String strNotApplyNames = SettingsPrefs.getExcludedNames(this);
			if (strNotApplyNames != null && strNotApplyNames.length() > 0) {
				String[] strNames = strNotApplyNames.split(",");
				for (String str : strNames) {
					// An entry starting with "0" and longer than 2 characters is a keyword. Its
					// tail goes through resolveKeyword, and if that gives null, every named
					// contact is excluded. Shorter "0" entries are ignored. Any other entry
					// excludes the number when it appears inside the contact name.
					if (str.startsWith("0")) {
						if (str.length() > 2) {
							String strMatch = ContactResolver.getInstance(this)
									.resolveKeyword(str.substring(1));
							if (strMatch == null || strName.indexOf(strMatch) >= 0) {
								return null;
							}
						}
					} else {
						if (strName.indexOf(str) >= 0) {
							return null;
						}
					}
				}
			}
		}
		// Example: prefix "17951", normalized "13800000000", add-zero on gives
		// "17951013800000000".
		if (numberBuffer.toString().startsWith("1")
				&& SettingsPrefs.isAddZeroForMobile(this)) {
			numberBuffer.insert(0, "0");
		}
		numberBuffer.insert(0, strCode);
		return numberBuffer.toString();
	}
	
	public static ArrayList getOutgoingCalls(SmCallService service) {
		return service.outgoingCalls;
	}

	private void unregisterListeners() {
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(outCallReceiver);
		getContentResolver().unregisterContentObserver(callLogObserver);
		restoreVolume();
	}

	public static long getLastCallId(SmCallService service) {
		return service.lastCallId;
	}

	/**
	 * Only the first mute saves the ring volume. A second mute before restore therefore cannot
	 * overwrite the saved level with 0.
	 */
	private synchronized void muteVolume() {
		if (volumeRestored) {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
			volumeRestored = false;
		}
	}

	public static ITelephony getTelephony(SmCallService service) {
		return service.telephony;
	}

	/**
	 * Does nothing unless muted. unregisterListeners calls it so the ringer is not left silent
	 * after the service stops.
	 */
	private synchronized void restoreVolume() {
		if (!volumeRestored) {
			audioManager.setStreamVolume(AudioManager.STREAM_RING,
					savedVolume, 0);
			volumeRestored = true;
		}
	}

	public void loadLastCallId() {
		Cursor cursor = getContentResolver().query(Calls.CONTENT_URI,
				null, null, null,
				"_id desc limit 1");
		lastCallId = 0;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					cursor.moveToFirst();
					lastCallId = cursor.getInt(cursor
							.getColumnIndex(android.provider.BaseColumns._ID));
				}
			}
			cursor.close();
		}
	}

	public void sendSms(Context context, String strNumber) {
		if (strNumber != null) {
			String strBusySmsText = Rules.getBusySmsText(context);
			SmsManager smsManager = SmsManager.getDefault();
			// Text over the single-SMS limit is split. Each part is sent on its own, and all parts
			// share one PendingIntent with request code 0.
			ArrayList texts = smsManager.divideMessage(strBusySmsText);
			for (int i = 0; i < texts.size(); ++i) {
				Intent intent = new Intent(context, SmsResultNotifier.class);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						context, 0, intent, 0);
				smsManager.sendTextMessage(strNumber, null,
						(String) texts.get(i), pendingIntent, null);
			}
		}
	}

	public boolean callNumber(String strNumber) {
		try {
			telephony.call(strNumber);
			return true;
		} catch (RemoteException e) {
			return false;
		}
	}

	public void dismissPopup() {
		if (callPopup != null) {
			callPopup.dismiss();
		}
	}

	/**
	 * Sleeps 1 s on the calling thread after the hang-up request, whether or not that request
	 * succeeded.
	 */
	public void endCall(String strNumber) {
		try {
			telephony.endCall();
		} catch (RemoteException e) {
		}
		try {
			Thread.sleep(1000L);
		} catch (Exception e) {
		}
	}

	
	public void showCallPopup(String strNumber) {
		if (SettingsPrefs.isCallPopupEnabled(this)) {
			if (callPopup != null) {
				callPopup.dismiss();
			}
			callPopup = new CallPopup(this);
			String strName = ContactResolver.getInstance(this).getContactName(strNumber);
			if (strName == null) {
				// callType 1 marks an outgoing call, as set by OutCallReceiver.
				callPopup.show(strNumber, callType == 1);
			} else {
				callPopup.show(strName, callType == 1);
			}
		}
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephony = (ITelephony) ReflectionUtil.getServiceInterface("phone", "com.android.internal.telephony.ITelephony$Stub");
		audioManager = (AudioManager) getSystemService("audio");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterListeners();
		isRunning = false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The static flag keeps repeated starts from registering the listeners twice. onDestroy
		// clears it.
		if (!isRunning) {
			registerListeners();
			isRunning = true;
			
		} else {
			Toast.makeText(this, R.string.service_running, Toast.LENGTH_LONG).show();
		}
	}

}

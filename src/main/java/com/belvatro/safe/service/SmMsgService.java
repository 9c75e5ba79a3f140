package com.belvatro.safe.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import unnamed.MessageConfig;
import unnamed.MmsUri;
import unnamed.SmsInitTask;
import unnamed.SmsObserver2;
import unnamed.SmsReceiver;
import unnamed.ResetReceiver;
import unnamed.SmsUri;

public class SmMsgService extends Service {
	public static boolean isRunning = false;

	public int lastSmsId;

	public int lastMmsId;

	SmsObserver2 smsObserver;

	public SmsReceiver smsReceiver = null;

	ResetReceiver resetReceiver = null;

	public static void reloadSmsState(SmMsgService service) {
		service.registerSmsReceiver();
	}

	private void registerSmsReceiver() {
		if (this.smsReceiver == null)
			this.smsReceiver = new SmsReceiver(this, null);
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		filter.addCategory("android.intent.category.HOME");
		// Integer.MAX_VALUE puts this receiver at the front of the ordered SMS_RECEIVED broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		this.smsReceiver.setOrderedHint(true);
		registerReceiver(this.smsReceiver, filter);
	}

	/**
	 * Stores the newest SMS and MMS ids. Each becomes 0 for an empty table and keeps its old value
	 * when the query returns null.
	 */
	public void loadLastIds() {
		Cursor c = getContentResolver().query(SmsUri.CONTENT_URI, null, null, null,
				"_id desc limit 1");
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				this.lastSmsId = c.getInt(c
						.getColumnIndex(android.provider.BaseColumns._ID));
			} else {
				this.lastSmsId = 0;
			}
			c.close();
		}

		c = getContentResolver().query(MmsUri.CONTENT_URI, null, null, null,
				"_id desc limit 1");
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				this.lastMmsId = c.getInt(c
						.getColumnIndex(android.provider.BaseColumns._ID));
			} else {
				this.lastMmsId = 0;
			}
			c.close();
		}
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();

		loadLastIds();
		// The initial SMS pass runs on its own thread, and only while MessageConfig.initState is
		// 0.
		if (MessageConfig.initState == 0)
			new Thread(new SmsInitTask(this)).start();
	}

	public void onDestroy() {
		super.onDestroy();

		if (this.smsReceiver != null) {
			unregisterReceiver(this.smsReceiver);
		}
		if (this.resetReceiver != null) {
			unregisterReceiver(this.resetReceiver);
		}
		getContentResolver().unregisterContentObserver(this.smsObserver);

		isRunning = false;
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// The static flag keeps the SMS content observer from being registered again on repeated
		// starts. onDestroy clears it.
		if (!isRunning) {
			Handler handler = new Handler();
			this.smsObserver = new SmsObserver2(this, handler);
			getContentResolver().registerContentObserver(
					Uri.parse("content://sms"), true, this.smsObserver);
			isRunning = true;
		}
		// The reset receiver is created and registered only once per service instance.
		if (this.resetReceiver == null) {
			this.resetReceiver = new ResetReceiver(this, null);
			IntentFilter filter = new IntentFilter(
					"com.belvatro.safe.service.reset");
			this.resetReceiver.setOrderedHint(true);
			registerReceiver(this.resetReceiver, filter);
		}

		registerSmsReceiver();
	}
}

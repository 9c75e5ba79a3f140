package com.belvatro.safe.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.UnreadNotifier;

/**
 * The unread-SMS indicator: started with action "show" when an SMS arrives for this app as the SMS
 * app, and without it when the user opens the messages from the indicator, which clears it.
 */
public class NotifyUnReadSmsService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UnreadNotifier notifier = UnreadNotifier.getInstance(this);
		if (intent != null && "show".equals(intent.getAction())) {
			notifier.show();
		} else {
			notifier.hide();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}

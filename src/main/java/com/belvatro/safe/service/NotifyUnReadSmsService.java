package com.belvatro.safe.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvatro.safe.sms.ui.KeyguardSmsActivity;

import unnamed.AppPrefs;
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
			// Over the lock screen the unread messages come up with a quick reply, when that
			// option (SmsSetActivity) is on.
			KeyguardManager keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			if (AppPrefs.isOptionThreeEnabled(this) && keyguard != null && keyguard.isKeyguardLocked()) {
				startActivity(new Intent(this, KeyguardSmsActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		} else {
			notifier.hide();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}

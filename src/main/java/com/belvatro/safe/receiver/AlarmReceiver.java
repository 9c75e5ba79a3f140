package com.belvatro.safe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.advancedtools.MissedUnreadAlertActivity;

/**
 * The app's repeating alarms. "repeating" (PlanUpdateService's daily update) is passed on as
 * com.belvatro.safe.repeating to the running service; the missed-call and unread-SMS alarm makes
 * the reminder check.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("repeating".equals(action)) {
            context.sendBroadcast(new Intent("com.belvatro.safe.repeating").setPackage(context.getPackageName()));
        } else if (MissedUnreadAlertActivity.ACTION_CHECK.equals(action)) {
            MissedUnreadAlertActivity.remind(context);
        }
    }
}

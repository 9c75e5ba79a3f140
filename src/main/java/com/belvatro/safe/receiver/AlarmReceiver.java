package com.belvatro.safe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's repeating alarms. "repeating" (PlanUpdateService's daily update) is passed on as
 * com.belvatro.safe.repeating to the running service.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("repeating".equals(action)) {
            context.sendBroadcast(new Intent("com.belvatro.safe.repeating").setPackage(context.getPackageName()));
        }
    }
}

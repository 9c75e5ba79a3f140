/*
 * Reacts to storage mount and unmount broadcasts by starting SafeManagerService with a
 * "startThreadMonitor" extra set to true. The one exception is when GuideStateChecker reports the
 * guide state and the service is not running; then PushSettings.init is called instead.
 */
package com.belvatro.safe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.service.SafeManagerService;

import unnamed.GuideStateChecker;
import unnamed.PushSettings;
import unnamed.ServiceChecker;

public class AAAReceiver extends BroadcastReceiver {
    public AAAReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any action other than media mounted or unmounted falls through with no effect.
        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                || Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            if (GuideStateChecker.isGuideState(context)) {
                // In guide state a running service gets the same start intent as outside guide
                // state, so only the stopped-service case differs.
                if (!ServiceChecker.isServiceRunning(context, SafeManagerService.class.getName())) {
                    PushSettings.init(context);
                } else {
                    Intent i = new Intent();
                    i.setClass(context, SafeManagerService.class);
                    i.putExtra("startThreadMonitor", true);
                    context.startService(i);
                }
            } else {
                Intent i = new Intent();
                i.setClass(context, SafeManagerService.class);
                i.putExtra("startThreadMonitor", true);
                context.startService(i);
            }
        }
    }
}

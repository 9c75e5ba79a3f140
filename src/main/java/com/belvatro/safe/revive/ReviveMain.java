package com.belvatro.safe.revive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.belvatro.safe.main.SafeApplication;

/**
 * The revive watch: while it runs, ReviveService is started every few minutes and brings the
 * protection service back if it was killed.
 */
public class ReviveMain {

    static final long INTERVAL = 5 * 60 * 1000L;

    private static PendingIntent reviveIntent(Context context) {
        Intent intent = new Intent(context, ReviveService.class);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void startDaemonProcess() {
        Context context = SafeApplication.getInstance();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL,
                INTERVAL, reviveIntent(context));
    }

    public static void stopDaemonProcess() {
        Context context = SafeApplication.getInstance();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(reviveIntent(context));
    }
}

package com.belvatro.safe.advancedtools;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvatro.safe.R;
import com.belvatro.safe.receiver.AlarmReceiver;

import unnamed.AppPrefs;

/**
 * Missed-call and unread-SMS reminder: two switches. While either is on, an alarm every
 * quarter-hour checks the call log and the SMS inbox and, when something is waiting, puts up a
 * notification.
 */
public class MissedUnreadAlertActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    public static final String ACTION_CHECK = "com.belvatro.safe.missed_unread_check";

    private CheckBox missedBox;
    private CheckBox unreadBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.missed_unread_alert);
        setTitle(R.string.comm_missed_unread);
        missedBox = (CheckBox) findViewById(R.id.missed_call_alert);
        unreadBox = (CheckBox) findViewById(R.id.unread_sms_alert);
        missedBox.setChecked(AppPrefs.isMissedCallAlertOn(this));
        unreadBox.setChecked(AppPrefs.isUnreadSmsAlertOn(this));
        missedBox.setOnCheckedChangeListener(this);
        unreadBox.setOnCheckedChangeListener(this);
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (button == missedBox) {
            AppPrefs.setMissedCallAlertOn(this, isChecked);
        } else {
            AppPrefs.setUnreadSmsAlertOn(this, isChecked);
        }
        schedule(this, missedBox.isChecked() || unreadBox.isChecked());
    }

    private static void schedule(Context context, boolean on) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent check = PendingIntent.getBroadcast(context, 0,
                new Intent(context, AlarmReceiver.class).setAction(ACTION_CHECK), PendingIntent.FLAG_IMMUTABLE);
        if (on) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                    AlarmManager.INTERVAL_FIFTEEN_MINUTES, check);
        } else {
            am.cancel(check);
        }
    }

    /** Counts the new missed calls and unread SMS the switches ask for, and notifies when there are any. */
    public static void remind(Context context) {
        int missed = AppPrefs.isMissedCallAlertOn(context)
                ? count(context, CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE
                        + " AND " + CallLog.Calls.NEW + "=1") : 0;
        int unread = AppPrefs.isUnreadSmsAlertOn(context)
                ? count(context, Uri.parse("content://sms/inbox"), "read=0") : 0;
        if (missed + unread == 0) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("missed_unread",
                    context.getString(R.string.comm_missed_unread), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "missed_unread");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.logo).setContentTitle(context.getString(R.string.comm_missed_unread))
                .setContentText(context.getString(R.string.missed_unread_text, missed, unread)).setAutoCancel(true);
        nm.notify(R.id.missed_call_alert, builder.build());
    }

    private static int count(Context context, Uri uri, String selection) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[] { "_id" }, selection, null, null);
            return c != null ? c.getCount() : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}

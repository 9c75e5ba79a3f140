/*
 * Handles error-report broadcasts: it reads the msg and info extras and, while enabled, limits
 * uploads through counters kept by GuideStateChecker before starting an ErrorReportTask; with
 * enabled false it opens ErrorReportActivity with the message instead. cancelNotification is a
 * separate static helper that cancels a notification by id and only prints failures.
 */
package com.belvatro.safe.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.main.ErrorReportActivity;

import unnamed.ErrorReportTask;
import unnamed.GuideStateChecker;

public class CommonNotiReceiver extends BroadcastReceiver {
    /**
     * True sends reports in the background; false shows the report activity.
     */
    private boolean enabled = true;

    public static void cancelNotification(Context context, int id) {
        try {
            ((NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startErrorReport(Context context, String msg, String info) {
        new ErrorReportTask(this, context, msg, info).start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = null;
        String info = null;
        msg = intent.getStringExtra("msg");
        info = intent.getStringExtra("info");
        if (intent.getAction().equals("com.belvatro.safe.error_report")) {
            if (enabled) {
                // start error report
                long now = System.currentTimeMillis();
                // More than 86,400,000 ms (24 h) since the last reset starts a new window with
                // count 1; inside a window the count rises, and once it reaches 5 further reports
                // are dropped, so at most five are sent per window.
                if (now - GuideStateChecker.getLastReportTime(context) > 24 * 3600 * 1000l) {
                    // 24h 进行重置上次上传时间和上传次数
                    GuideStateChecker.setLastReportTime(context, now);
                    GuideStateChecker.setReportCount(context, 1);
                } else {
                    int count = GuideStateChecker.getReportCount(context);
                    if (count >= 5) {
                        return;
                    }
                    count++;
                    GuideStateChecker.setReportCount(context, count);
                }
                startErrorReport(context, msg, info);
            } else {
                Intent errorReportIntent = new Intent(context,
                        ErrorReportActivity.class);
                errorReportIntent.putExtra("extra_report",
                        msg);
                // NEW_TASK is needed because the activity is started from a receiver context
                // rather than an activity.
                errorReportIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(errorReportIntent);
            }
        }
    }

}

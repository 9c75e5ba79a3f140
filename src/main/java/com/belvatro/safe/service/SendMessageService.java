package com.belvatro.safe.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import unnamed.SimSmsSenderFactory;

/**
 * Sends the queued messages (box 6) of one conversation ("conversation_id"), or of all
 * conversations without it, oldest first, on a worker thread; each moves to the sent box or the
 * failed box. "show_notify" asks for a notification when one fails.
 */
public class SendMessageService extends Service {
    private int running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String threadId = intent == null ? null : intent.getStringExtra("conversation_id");
        final boolean showNotify = intent != null && intent.getBooleanExtra("show_notify", false);
        synchronized (this) {
            running++;
        }
        new Thread(new Runnable() {
            public void run() {
                sendQueued(threadId, showNotify);
                synchronized (SendMessageService.this) {
                    if (--running == 0) {
                        stopSelf(startId);
                    }
                }
            }
        }, "SendMessage").start();
        return START_NOT_STICKY;
    }

    private void sendQueued(String threadId, boolean showNotify) {
        String where = "type=6";
        String[] args = null;
        if (!TextUtils.isEmpty(threadId)) {
            where += " AND thread_id=?";
            args = new String[] { threadId };
        }
        Cursor c = getContentResolver().query(Uri.parse("content://sms"), new String[] { "_id" },
                where, args, "date asc");
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                SimSmsSenderFactory.get(this).send(this, c.getString(0), -1, showNotify);
            }
        } finally {
            c.close();
        }
    }
}

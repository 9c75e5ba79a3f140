package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Sends one queued message (box 6) of the SMS provider, by id, through the SIM in the
 * given slot (-1: the default SIM), with the user's signature appended, and moves the row to the
 * sent box, or to the failed box when the radio refuses it.
 */
public class SimSmsSender extends SimSender {
    private static final int TYPE_SENT = 2;
    private static final int TYPE_OUTBOX = 4;
    private static final int TYPE_FAILED = 5;

    public synchronized boolean send(Context context, String messageId, int simSlot,
            boolean showNotify) {
        Uri uri = Uri.parse("content://sms/" + messageId);
        String address = null;
        String body = null;
        Cursor c = context.getContentResolver().query(uri, new String[] { "address", "body" },
                "type=6", null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                address = c.getString(0);
                body = c.getString(1);
            }
            c.close();
        }
        if (TextUtils.isEmpty(address) || body == null) {
            return false;
        }
        String signature = AppPrefs.getSmsSignature(context);
        if (!TextUtils.isEmpty(signature)) {
            body = body + "\n" + signature;
        }
        ContentValues values = new ContentValues();
        values.put("type", TYPE_OUTBOX);
        values.put("body", body);
        context.getContentResolver().update(uri, values, null, null);
        boolean sent;
        try {
            SmsManager manager = managerFor(context, simSlot);
            // 70 characters always fit one message (160 when they are all GSM 7-bit).
            if (body.length() <= 70) {
                manager.sendTextMessage(address, null, body, null, null);
            } else {
                ArrayList<String> parts = manager.divideMessage(body);
                manager.sendMultipartTextMessage(address, null, parts, null, null);
            }
            sent = true;
        } catch (Exception e) {
            e.printStackTrace();
            sent = false;
        }
        values = new ContentValues();
        values.put("type", sent ? TYPE_SENT : TYPE_FAILED);
        values.put("date_sent", System.currentTimeMillis());
        context.getContentResolver().update(uri, values, null, null);
        if (!sent && showNotify) {
            notifyFailure(context, address);
        }
        return sent;
    }

    static SmsManager managerFor(Context context, int simSlot) {
        if (simSlot >= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager sm = (SubscriptionManager) context
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = sm == null ? null
                    : sm.getActiveSubscriptionInfoForSimSlotIndex(simSlot);
            if (info != null) {
                return SmsManager.getSmsManagerForSubscriptionId(info.getSubscriptionId());
            }
        }
        return SmsManager.getDefault();
    }

    private static void notifyFailure(Context context, String address) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("sms", "短信",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "sms");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_error).setContentTitle("短信发送失败")
                .setContentText(address).setAutoCancel(true);
        nm.notify(address.hashCode(), builder.build());
    }
}

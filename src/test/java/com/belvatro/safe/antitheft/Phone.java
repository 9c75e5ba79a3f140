package com.belvatro.safe.antitheft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Binder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The phone the tests run on: a SIM with the given IMSI, and the SMS service the platform asks
 * before it splits a long text (the host has none; this one answers the default subscription).
 */
final class Phone {
    private Phone() {
    }

    static void withSim(Application app, String imsi) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId(imsi);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        final Binder binder = new Binder();
        ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class }, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (method.getName().equals("asBinder")) return binder;
            if (r == int.class) return 1;
            if (r == boolean.class) return true;
            return null;
        });
        ShadowServiceManager.addBinderService("isms", ISms.class, sms);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    /** An SMS from a number, delivered to the app as the phone delivers it (SMS_DELIVER, a GSM PDU). */
    static void deliverSms(Application app, String from, String text) throws Exception {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(new byte[] { 0x00, 0x04, (byte) from.length(), (byte) 0x81 });
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write((Character.digit(digits.charAt(i + 1), 16) << 4) | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(new byte[] { 0x00, 0x08, 0x52, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00 });
        byte[] ud = text.getBytes("UTF-16BE");
        pdu.write(ud.length);
        pdu.write(ud);
        android.content.Intent sms = new android.content.Intent("android.provider.Telephony.SMS_DELIVER").setPackage(app.getPackageName());
        sms.putExtra("pdus", new Object[] { pdu.toByteArray() });
        sms.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Whether a text was written to the SMS inbox. */
    static boolean inboxGot(Application app, String body) {
        for (org.robolectric.shadows.ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (insert.getUri().toString().equals("content://sms/inbox") && body.equals(insert.getContentValues().getAsString("body"))) {
                return true;
            }
        }
        return false;
    }

    /** The class names of the services started since the last call. */
    static List<String> startedServices(Application app) {
        List<String> started = new ArrayList<>();
        for (android.content.Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        return started;
    }

    /** The texts sent to a number, in order, long ones joined from their parts. */
    static List<String> smsTo(String number) {
        List<String> texts = new ArrayList<>();
        ShadowSmsManager shadow = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams one = shadow.getLastSentTextMessageParams();
        if (one != null && number.equals(one.getDestinationAddress())) texts.add(one.getText());
        ShadowSmsManager.TextMultipartParams parts = shadow.getLastSentMultipartTextMessageParams();
        if (parts != null && number.equals(parts.getDestinationAddress())) texts.add(String.join("", parts.getParts()));
        return texts;
    }
}

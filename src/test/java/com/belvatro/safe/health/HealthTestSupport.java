package com.belvatro.safe.health;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the health part's tests share: SMS rows, views by their text, waiting for workers. */
final class HealthTestSupport {
    private HealthTestSupport() {
    }

    static Uri receiveSms(Context context, String from, String body, long date) {
        ContentValues sms = new ContentValues();
        sms.put("address", from);
        sms.put("body", body);
        sms.put("date", date);
        sms.put("type", 1);
        return context.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
    }

    static int count(Context context, Uri uri) {
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** The first view whose text starts with this. */
    static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.belvatro.safe.health;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvatro.coreservice.TempServicesService;
import com.belvatro.safe.R;
import com.belvatro.safe.main.MainPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** The hub's entry with this label, clicked: the screen it starts. */
    static Intent openFromHub(int label) {
        // the core services (the scan centre the hub and the health check ask) as the system runs them
        Robolectric.buildService(TempServicesService.class,
                new Intent("com.belvatro.safe.action.tempservices")).create().startCommand(0, 1);
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.hub_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (main.getString(label).equals(((TextView) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
            }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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

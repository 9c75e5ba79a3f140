package com.belvatro.safe.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.service.PlanTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import unnamed.PlanContract;

/** The times PlanTaskService picks for weekly plans and for the month's-last-day marker. */
@RunWith(RobolectricTestRunner.class)
public class PlanScheduleRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Calendar nextAlarmFor(int repeat, String week, String month) {
        app.getContentResolver().delete(PlanContract.CONTENT_URI, null, null);
        ContentValues v = new ContentValues();
        v.put("name", "提醒");
        v.put("type", 4);
        v.put("time", 800);
        v.put("repeat", repeat);
        v.put("date", 0);
        v.put("week", week);
        v.put("month", month);
        v.put("edata1", "10086,");
        v.put("edata2", "早上好");
        v.put("status", 1);
        app.getContentResolver().insert(PlanContract.CONTENT_URI, v);
        app.sendBroadcast(new Intent("com.belvatro.safe.planchange"));
        ShadowLooper.idleMainLooper();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(PlanTaskFlowTest.planAlarm((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .triggerAtTime);
        return c;
    }

    @Test
    public void weeklyAndLastDayOfMonth() {
        Robolectric.buildService(PlanTaskService.class).create();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Calendar weekly = nextAlarmFor(2, "" + (tomorrow.get(Calendar.DAY_OF_WEEK) - 1), "");
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), weekly.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, weekly.get(Calendar.HOUR_OF_DAY));

        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        last.set(Calendar.HOUR_OF_DAY, 8);
        last.set(Calendar.MINUTE, 0);
        if (last.getTimeInMillis() < System.currentTimeMillis()) {
            last.set(Calendar.DAY_OF_MONTH, 1);
            last.add(Calendar.MONTH, 1);
            last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        Calendar monthly = nextAlarmFor(3, "", "31");
        assertEquals(last.get(Calendar.MONTH), monthly.get(Calendar.MONTH));
        assertEquals(last.get(Calendar.DAY_OF_MONTH), monthly.get(Calendar.DAY_OF_MONTH));
        assertEquals(8, monthly.get(Calendar.HOUR_OF_DAY));
    }
}

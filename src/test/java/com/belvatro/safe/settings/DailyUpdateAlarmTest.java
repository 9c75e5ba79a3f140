package com.belvatro.safe.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.belvatro.safe.R;
import com.belvatro.safe.service.PlanUpdateService;
import com.belvatro.safe.service.UpdateService;
import com.belvatro.safe.view.FunctionSwitchSetActivity;
import com.belvatro.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ActionLogContract;
import unnamed.AppPrefs;
import unnamed.GuideStateChecker;

/**
 * The daily update (PlanUpdateService), switched on in the function switches: its alarm reaches
 * the service through the alarm receiver and is logged; stopping the service cancels that alarm;
 * switched off, going online starts no update (the connectivity receiver heeds the same switch).
 */
@RunWith(RobolectricTestRunner.class)
public class DailyUpdateAlarmTest {
    @Test
    public void dailyUpdateAlarmIsLoggedAndCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.setUpdateEnabled(app, false);
        FunctionSwitchSetActivity switches = Robolectric.buildActivity(FunctionSwitchSetActivity.class).setup().get();
        switches.findViewById(R.id.update_item).findViewById(R.id.content).performClick();
        assertTrue(AppPrefs.isUpdateEnabled(app));
        Intent started = shadowOf(app).getNextStartedService();
        while (!PlanUpdateService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }

        ServiceController<PlanUpdateService> service = Robolectric.buildService(PlanUpdateService.class, started).create();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = dailyAlarm(am);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Cursor log = app.getContentResolver().query(ActionLogContract.CONTENT_URI, new String[] { "content" },
                "type=1", null, null);
        assertEquals(1, log.getCount());
        log.close();

        service.destroy();
        assertNull(dailyAlarm(am));

        // switched off, going online starts no update either
        StubServer.start();
        GuideStateChecker.setScanCompleteTime(app, System.currentTimeMillis()); // no weekly scan due
        switches.findViewById(R.id.update_item).findViewById(R.id.content).performClick();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        for (Intent s = shadowOf(app).getNextStartedService(); s != null; s = shadowOf(app).getNextStartedService()) {
            assertNotEquals(new ComponentName(app, UpdateService.class), s.getComponent());
        }
    }

    private static ShadowAlarmManager.ScheduledAlarm dailyAlarm(AlarmManager am) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if ("repeating".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }
}

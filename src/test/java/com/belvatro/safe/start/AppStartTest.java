package com.belvatro.safe.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.service.SafeManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The app's start, in its main process: the protection service and the revive watch. */
    @Test
    public void theMainProcessStartsProtectionAndTheReviveWatch() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SafeApplication);
        assertTrue(SafeApplication.getInstance() == app);

        boolean protection = false;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            protection |= SafeManagerService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(protection);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        boolean revive = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            revive |= alarm.operation != null && "com.belvatro.safe.revive.ReviveService".equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(revive);
    }
}

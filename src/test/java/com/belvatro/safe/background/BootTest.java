package com.belvatro.safe.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belvatro.safe.flowwatch.FlowSimChangeService;
import com.belvatro.safe.receiver.AutoStartReceiver;
import com.belvatro.safe.service.BurglarProofService;
import com.belvatro.safe.service.SafeManagerService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.GuideStateChecker;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    /** A shutdown with protection on, then the boot: uptime kept, anti-theft, data usage and protection started. */
    @Test
    public void bootAfterShutdownStartsTheServicesAndKeepsTheUptime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AutoStartReceiver().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
        for (int i = 0; i < 50 && !GuideStateChecker.isBootHandled(app); i++) {
            Thread.sleep(20);
        }
        assertTrue(GuideStateChecker.isBootHandled(app));

        shadowOf(app).clearStartedServices();
        new AutoStartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        for (int i = 0; i < 50 && !PreferenceManager.getDefaultSharedPreferences(app).contains("uptime"); i++) {
            Thread.sleep(20);
        }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("uptime"));
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(BurglarProofService.class.getName()));
        assertTrue(started.toString(), started.contains(FlowSimChangeService.class.getName()));
        assertTrue(started.toString(), started.contains(SafeManagerService.class.getName()));
    }
}

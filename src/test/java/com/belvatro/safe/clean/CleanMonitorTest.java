package com.belvatro.safe.clean;

import static com.belvatro.safe.clean.CleanTestSupport.storage;
import static com.belvatro.safe.clean.CleanTestSupport.waitFor;
import static com.belvatro.safe.clean.CleanTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.CleanCacheManagerService;
import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.optimize.SystemOptimizeSet;
import com.belvatro.safe.service.SafeManagerService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.OptimizeNotifier;


@RunWith(RobolectricTestRunner.class)
public class CleanMonitorTest {
    /** Runs the CleanCacheManagerService starts the app has asked for (other services are not run). */
    private static void runCacheServiceStarts(Application app) {
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            if (start.getComponent() != null && CleanCacheManagerService.class.getName().equals(start.getComponent().getClassName())) {
                Robolectric.buildService(CleanCacheManagerService.class, start).create().startCommand(0, 1);
            }
        }
    }

    @Test
    public void monitorFindsJunkAndTheNotificationOpensTheCleanPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = storage();
        write(root, "Android/data/com.example.chat/cache/voice.amr", 6000);

        // the user opens the clean settings from the clean page's title and turns the junk reminder on
        CleanTestSupport.bindScanService();
        SystemOptimize page = Robolectric.buildActivity(SystemOptimize.class).setup().get();
        waitFor(() -> SystemOptimize.getStage(page) == 12);
        SystemOptimize.getTitleView(page).getActionView(1).performClick();
        SystemOptimizeSet settings = Robolectric.buildActivity(SystemOptimizeSet.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.first_option_item).performClick();

        // the protection service starts clean monitoring
        Robolectric.buildService(SafeManagerService.class).create().startCommand(0, 1);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> {
            runCacheServiceStarts(app);
            return notifications.getNotification(OptimizeNotifier.NOTIFICATION_ID) != null;
        });
        Notification shown = notifications.getNotification(OptimizeNotifier.NOTIFICATION_ID);
        assertTrue(shown.extras.getString(Notification.EXTRA_TITLE).contains("5.86KB"));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.belvatro.safe.optimize.SystemOptimize", open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("data_clean_monitor_enter_frm_noti", false));
    }
}

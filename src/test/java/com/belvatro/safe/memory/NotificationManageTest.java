package com.belvatro.safe.memory;

import static com.belvatro.safe.memory.MemoryTestSupport.install;
import static com.belvatro.safe.memory.MemoryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.notificationmanage.NotiDisposeService;
import com.belvatro.safe.notificationmanage.NotiGuideActivity;
import com.belvatro.safe.notificationmanage.NotiGuideServices;
import com.belvatro.safe.notificationmanage.NotiListActivity;
import com.belvatro.safe.service.NotificationMoniterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationManageTest {
    @Test
    public void theFifthNotificationLeadsToTheManagerWhichBlocksTheChosenApp() throws Exception {
        MemoryTestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.shop", "购物", false);

        // an app posts notifications; the fifth brings the prompt, whose button opens the manager
        NotificationMoniterService listener = Robolectric.setupService(NotificationMoniterService.class);
        for (int i = 1; i <= 5; i++) {
            listener.onNotificationPosted(new StatusBarNotification("com.example.shop", "com.example.shop", i, null,
                    10001, 0, new Notification(), Process.myUserHandle(), null, i));
        }
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(NotiGuideActivity.class.getName(), guide.getComponent().getClassName());

        // the guide's second choice: the list, then the accessibility settings with the guide bar
        NotiGuideActivity guidePage = Robolectric.buildActivity(NotiGuideActivity.class, guide).setup().get();
        guidePage.findViewById(R.id.noti_guide_second_layout).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NotiListActivity.class.getName(), open.getComponent().getClassName());
        NotiDisposeService dispose = Robolectric.setupService(NotiDisposeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotiDisposeService.class), dispose.onBind(null));
        ActivityController<NotiListActivity> controller = Robolectric.buildActivity(NotiListActivity.class, open).setup();
        NotiListActivity list = controller.get();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        Intent bar = shadowOf(app).getNextStartedService();
        while (!NotiGuideServices.class.getName().equals(bar.getComponent().getClassName())) {
            bar = shadowOf(app).getNextStartedService(); // the services the app starts itself
        }

        // the app is listed with its notifications; with the accessibility service on it is blocked
        ListView allowed = (ListView) NotiListActivity.getFirstTab(list).getView().findViewById(android.R.id.list);
        waitFor(() -> allowed.getAdapter().getCount() == 1);
        View row = allowed.getAdapter().getView(0, null, allowed);
        assertEquals("已发通知 5 条", ((TextView) row.findViewById(R.id.noti_app_count)).getText().toString());
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.belvatro.safe/com.belvatro.safe.memoryaccelerate.force.SleepAccessibilityService");
        allowed.performItemClick(row, 0, 0);
        NotiListActivity.getFirstTab(list).getView().findViewById(R.id.noti_tab_action).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.example.shop", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // back from the settings: done, and the app is on the blocked tab
        controller.pause().resume();
        ListView blocked = (ListView) NotiListActivity.getSecondTab(list).getView().findViewById(android.R.id.list);
        waitFor(() -> blocked.getAdapter().getCount() == 1);
        assertEquals("禁止通知操作完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(0, allowed.getAdapter().getCount());
    }
}

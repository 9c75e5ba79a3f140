package com.belvatro.safe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.main.rebuild.MainActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.stub.server.StubServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.GuideStateChecker;
import unnamed.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The core services, as the system runs them once the app has asked for them. */
    @org.junit.Before
    public void startCoreServices() {
        Robolectric.buildService(com.belvatro.coreservice.TempServicesService.class,
                new Intent("com.belvatro.safe.action.tempservices")).create().startCommand(0, 1);
    }

    /** The main page asks the server for its config; its title buttons open the site named there and the settings. */
    @Test
    public void mainPageKeepsTheServersSiteForItsTitleButtons() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        int asked = server.received("upgrade").size();

        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        for (int i = 0; i < 100 && PrefUtils.getVipSite(app).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(asked + 1, server.received("upgrade").size());
        assertEquals(server.url() + "/vip/", PrefUtils.getVipSite(app));

        MyTitleView title = (MyTitleView) page.findViewById(R.id.title);
        title.getActionView(0).performClick();
        Intent visit = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals(server.url() + "/vip/", visit.getDataString());
        title.getActionView(1).performClick();
        assertEquals("com.belvatro.safe.view.SetCenterNew",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The status bar notification opens the main screen: the set-up guide first, "later" leads on to the hub. */
    @Test
    public void notificationOpensTheMainScreenWithTheSetUpGuideThenTheHub() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.belvatro.safe.notifyAction").setPackage(app.getPackageName()).putExtra("type", 1));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.AlertDialog guide = (unnamed.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(guide);
        assertTrue(guide.isShowing());
        guide.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);

        TextView hubTitle = (TextView) main.findViewById(R.id.hub_title);
        assertEquals(main.getString(R.string.antitrojan_title), hubTitle.getText().toString());
        // "later" leaves the set-up for the next start
        assertTrue(!GuideStateChecker.isFirstRunDone(app));
    }

    /** The notification action "type 4" shows the alerts chosen now: vibration turned off after a first preview. */
    @Test
    public void notificationPreviewFollowsTheAlertChoice() {
        Application app = RuntimeEnvironment.getApplication();
        Intent preview = new Intent("com.belvatro.safe.notifyAction").setPackage(app.getPackageName()).putExtra("type", 4);
        app.sendBroadcast(preview);
        shadowOf(Looper.getMainLooper()).idle();
        app.getSharedPreferences("notify_settings", android.content.Context.MODE_PRIVATE).edit().putBoolean("vibrate", false).commit();
        app.sendBroadcast(preview);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.NotificationManager nm = app.getSystemService(android.app.NotificationManager.class);
        assertFalse(nm.getNotificationChannel(shadowOf(nm).getNotification(3000).getChannelId()).shouldVibrate());
    }

    /** With protection off the main page offers to turn it on; a week after the data-usage reminder was put off, it comes again. */
    @Test
    public void mainPageRemindsOfProtectionAndOfTheDataUsageSetUp() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        unnamed.Prefs.setServiceEnabled(app, false);
        long putOff = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
        PrefUtils.setFlowDialogTime(app, putOff);

        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        unnamed.AlertDialog protection = null;
        unnamed.AlertDialog dataUsage = null;
        for (android.app.Dialog d : shown) {
            CharSequence title = org.robolectric.Shadows.shadowOf(d).getTitle();
            if (page.getString(R.string.guide_dialog_title).contentEquals(String.valueOf(title))) {
                protection = (unnamed.AlertDialog) d;
            } else if (page.getString(R.string.flow_dialog_title).contentEquals(String.valueOf(title))) {
                dataUsage = (unnamed.AlertDialog) d;
            }
        }
        assertNotNull(protection);
        assertNotNull(dataUsage);

        while (shadowOf(app).getNextStartedService() != null) {
            // the services the app's start asked for
        }
        protection.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefUtils.isServiceEnabled(app));
        assertEquals("com.belvatro.safe.service.SafeManagerService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        dataUsage.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefUtils.getFlowDialogTime(app) > putOff);
    }

    /** A volume key leaves the main screen open; Back closes it. */
    @Test
    public void onlyBackClosesTheMainScreen() {
        StubServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}

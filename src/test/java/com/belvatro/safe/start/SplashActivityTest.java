package com.belvatro.safe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.belvatro.safe.R;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.main.NewGuide;
import com.belvatro.safe.main.SplashActivity;
import com.belvatro.stub.server.StubServer;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefUtils;
import unnamed.VersionState;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // a new process reads the version codes afresh
        VersionState.lastVersionCode = -1;
        VersionState.currentVersionCode = -1;
    }

    private void waitForReport(int before) throws InterruptedException {
        for (int i = 0; i < 100 && server.received("updateOrienUserinfo").size() == before; i++) {
            Thread.sleep(50);
        }
        assertEquals(before + 1, server.received("updateOrienUserinfo").size());
    }

    /** Starts the splash as the launcher does; returns the screen it opens after its two seconds. */
    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunReachesTheGuideAfterTheFirstRunTasks() throws Exception {
        int reports = server.received("updateOrienUserinfo").size();

        Intent next = launch();

        assertEquals(NewGuide.class.getName(), next.getComponent().getClassName());
        // the first-run task: the bundled lists, the launcher shortcut, the user report
        waitForReport(reports);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("kill_process_list", 0)
                .getStringSet("white", null).contains("com.android.systemui"));
        boolean shortcut = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            shortcut |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction());
        }
        assertTrue(shortcut);
    }

    @Test
    public void laterRunReachesTheMainPageWithTheHub() {
        // the first run, through the guide
        NewGuide guide = Robolectric.buildActivity(NewGuide.class, launch()).setup().get();
        ((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // the guide is left only with the licence agreed
        NewGuide.getAgreeCheckBox(guide).setChecked(false);
        assertTrue(!NewGuide.getSkipButton(guide).isEnabled());
        NewGuide.getAgreeCheckBox(guide).setChecked(true);
        NewGuide.getSkipButton(guide).performClick();
        Intent fromGuide = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), fromGuide.getComponent().getClassName());
        assertTrue(fromGuide.getBooleanExtra("from_new_guide", false));

        // a later launch goes on to the main page, which shows the hub
        Intent next = launch();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        // the core services, as the system runs them once the app has asked for them
        Robolectric.buildService(com.belvatro.coreservice.TempServicesService.class,
                new Intent("com.belvatro.safe.action.tempservices")).create().startCommand(0, 1);
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.antitrojan_title), text(page, R.id.hub_title));
        // the trojan count, once the scan centre has answered (none on this phone)
        for (int i = 0; i < 200 && text(page, R.id.hub_trojan_count).equals(page.getString(R.string.hub_trojan_checking)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(page.getString(R.string.hub_trojan_none), text(page, R.id.hub_trojan_count));
        android.view.ViewGroup entries = (android.view.ViewGroup) page.findViewById(R.id.hub_entries);
        assertTrue(entries.getChildCount() > 0);
        // an entry opens its feature
        entries.getChildAt(0).performClick();
        assertEquals(com.belvatro.safe.harassfilter.HarassFilterActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anUpgradeShowsTheGuideAgainAndANewDayReports() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // the last run was an older version, yesterday
        PrefUtils.setLastLaunchDay(app, "20000101");
        PrefUtils.setLastVersionCode(app, PrefUtils.getCurrentVersionCode(app) - 1);
        int reports = server.received("updateOrienUserinfo").size();

        Intent next = launch();

        assertEquals(NewGuide.class.getName(), next.getComponent().getClassName());
        waitForReport(reports);
        assertTrue(app.getSharedPreferences("high_flow_white_list", 0).getStringSet("items", null)
                .contains("com.android.browser,浏览器"));

        // the guide records the new version; the next day's first launch reports and opens the main page
        Robolectric.buildActivity(NewGuide.class, next).setup();
        PrefUtils.setLastLaunchDay(app, "20000102");
        reports = server.received("updateOrienUserinfo").size();
        next = launch();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        waitForReport(reports);
    }
}

package com.belvatro.safe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.belvatro.safe.R;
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

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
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
        for (int i = 0; i < 100 && server.received("updateOrienUserinfo").size() == reports; i++) {
            Thread.sleep(50);
        }
        assertEquals(reports + 1, server.received("updateOrienUserinfo").size());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("kill_process_list", 0)
                .getStringSet("white", null).contains("com.android.systemui"));
        boolean shortcut = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            shortcut |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction());
        }
        assertTrue(shortcut);
    }

    @Test
    public void laterRunReachesTheMainPage() {
        // the first run, through the guide
        NewGuide guide = Robolectric.buildActivity(NewGuide.class, launch()).setup().get();
        ((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        NewGuide.getSkipButton(guide).performClick();
        Intent fromGuide = shadowOf(guide).getNextStartedActivity();
        assertEquals("com.belvatro.safe.main.MainPageActivity", fromGuide.getComponent().getClassName());
        assertTrue(fromGuide.getBooleanExtra("from_new_guide", false));

        // a later launch goes on to the main page
        Intent next = launch();
        assertEquals("com.belvatro.safe.main.MainPageActivity", next.getComponent().getClassName());
    }
}

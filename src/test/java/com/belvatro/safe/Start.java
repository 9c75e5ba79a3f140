package com.belvatro.safe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvatro.coreservice.TempServicesService;
import com.belvatro.safe.main.NewGuide;
import com.belvatro.safe.main.SplashActivity;
import com.belvatro.stub.server.StubServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ServerLocator;

/**
 * Starts the program here, in Robolectric (the host), against the server stand-in: the launcher's
 * SplashActivity, on a first run the guide (its entrance button tapped), then the main screen.
 * Prints the text each screen shows. The README's start command runs it; the test run does not.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        System.out.println("server stand-in: " + StubServer.start().url());
        // the core services, as the system runs them once the app asks for them
        Robolectric.buildService(TempServicesService.class, new Intent(ServerLocator.ACTION)).create().startCommand(0, 1);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Activity screen = open(shadowOf(splash).getNextStartedActivity());
        if (screen instanceof NewGuide) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
            for (int page = 0; page < 3; page++) {
                pager.setCurrentItem(page);
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("== NewGuide, page " + (page + 1));
                print(NewGuide.getPages((NewGuide) screen)[page], "  ");
            }
            View entrance = NewGuide.getSkipButton((NewGuide) screen);
            System.out.println("(tap \"" + ((TextView) entrance).getText() + "\")");
            entrance.performClick();
            screen = open(shadowOf(screen).getNextStartedActivity());
        }
        settle(screen);
        print(screen);
    }

    /** Lets the screen's background work (the hub's trojan count) finish, up to ten seconds. */
    private static void settle(Activity screen) {
        TextView count = (TextView) screen.findViewById(R.id.hub_trojan_count);
        String checking = screen.getString(R.string.hub_trojan_checking);
        for (int i = 0; i < 200 && count != null && checking.contentEquals(count.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Starts the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(intent.getComponent().getClassName() + " is not in the build yet", e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}

package com.belvatro.safe.software;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Installed apps, the way in from the hub and waiting for workers, which the software tests share. */
final class SoftwareTestSupport {
    private SoftwareTestSupport() {
    }

    static PackageInfo install(String pkg, String label, int flags, String apk) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = flags;
        pi.applicationInfo.sourceDir = apk;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        return pi;
    }

    /** The hub's software entry opens the software manager. */
    static SoftwareManageActivity openManager() {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        click(main.findViewById(R.id.hub_entries), main.getString(R.string.hub_entry_software));
        return Robolectric.buildActivity(SoftwareManageActivity.class, next(main, SoftwareManageActivity.class)).setup().get();
    }

    /** The screen the activity started last, checked to be of the class given. */
    static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the view under root that shows this text. */
    static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper, its clock moving on, until the condition holds (workers post to it). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        idle(Duration.ZERO);
    }

    /**
     * Runs the main looper. The host keeps one instance of each manifest receiver and gives it the
     * pending result of an ordered broadcast when the broadcast is sent: two sent by a worker before
     * the looper runs share the second one, which the first finishes. Both receive their intents;
     * only the host's bookkeeping of the second complains, and is let pass here.
     */
    static void idle(Duration d) {
        settle(() -> shadowOf(Looper.getMainLooper()).idleFor(d));
    }

    /** Runs a step that runs the main looper (see idle), letting that complaint pass. */
    static void settle(Runnable step) {
        for (int i = 0; i < 10; i++) {
            try {
                step.run();
                return;
            } catch (IllegalStateException e) {
                if (!"Broadcast already finished".equals(e.getMessage())) {
                    throw e;
                }
                step = () -> shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}

package com.belvatro.safe.memory;

import static com.belvatro.safe.memory.MemoryTestSupport.activityManager;
import static com.belvatro.safe.memory.MemoryTestSupport.install;
import static com.belvatro.safe.memory.MemoryTestSupport.running;
import static com.belvatro.safe.memory.MemoryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.desktop.QuickStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuickStartTest {
    @Test
    public void theHomeScreenRocketEndsTheRunningAppsAndSaysSo() throws Exception {
        MemoryTestSupport.reset();
        install("com.example.game", "游戏", false);
        running("com.example.game");

        // the home screen's shortcut starts the rocket over its icon
        Intent shortcut = new Intent(Intent.ACTION_VIEW).setComponent(
                new ComponentName(RuntimeEnvironment.getApplication(), QuickStartActivity.class));
        shortcut.setSourceBounds(new Rect(40, 300, 150, 410));
        ActivityController<QuickStartActivity> controller = Robolectric.buildActivity(QuickStartActivity.class, shortcut).setup();
        QuickStartActivity rocket = controller.get();
        waitFor(() -> rocket.findViewById(R.id.desktop_quick_start).getVisibility() == View.VISIBLE);
        assertEquals("com.example.game", shadowOf(activityManager()).getBackgroundPackage());
        String tip = ((TextView) rocket.findViewById(R.id.desktop_quick_start_tv)).getText().toString();
        assertTrue(tip, tip.startsWith("加速完成"));
        waitFor(rocket::isFinishing);
    }
}

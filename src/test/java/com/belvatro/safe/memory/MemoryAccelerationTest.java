package com.belvatro.safe.memory;

import static com.belvatro.safe.memory.MemoryTestSupport.activityManager;
import static com.belvatro.safe.memory.MemoryTestSupport.install;
import static com.belvatro.safe.memory.MemoryTestSupport.running;
import static com.belvatro.safe.memory.MemoryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.memoryaccelerate.MemAccActivity;
import com.belvatro.safe.memoryaccelerate.MemoryAccelerateGuideActivity;
import com.belvatro.safe.ui.ShakeClearMemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.WhiteListManager;

@RunWith(RobolectricTestRunner.class)
public class MemoryAccelerationTest {
    @Test
    public void theHubsAccelerationEndsTheCheckedAppsAndKeepsTheUncheckedOne() throws Exception {
        MemoryTestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.game", "游戏", false);
        install("com.example.chat", "聊天", false);
        running("com.example.game", "com.example.chat");

        // the hub's entry opens the guide, which on the first visit offers the plain acceleration
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.hub_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (main.getString(R.string.hub_entry_memory).equals(((Button) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
            }
        }
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(MemoryAccelerateGuideActivity.class.getName(), guide.getComponent().getClassName());
        MemoryAccelerateGuideActivity guidePage = Robolectric.buildActivity(MemoryAccelerateGuideActivity.class, guide).setup().get();
        guidePage.findViewById(R.id.first).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MemAccActivity.class.getName(), open.getComponent().getClassName());

        // the scan lists both apps, checked; the user unchecks the chat app, which keeps it
        MemAccActivity page = Robolectric.buildActivity(MemAccActivity.class, open).setup().get();
        ListView list = (ListView) page.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2 && page.findViewById(R.id.optimize_button).isClickable());
        View chat = list.getAdapter().getView(1, null, list);
        assertEquals("聊天", ((TextView) chat.findViewById(R.id.appname)).getText().toString());
        chat.findViewById(R.id.memory_manager_item).performClick();
        assertTrue(WhiteListManager.getInstance(app).contains("com.example.chat"));

        // one tap ends the checked app only, and the result shows
        page.findViewById(R.id.optimize_button).performClick();
        waitFor(() -> page.findViewById(R.id.waiting_layout).getVisibility() == View.VISIBLE);
        assertEquals("com.example.game", shadowOf(activityManager()).getBackgroundPackage());
        assertEquals(1, list.getAdapter().getCount());
    }

    /** With every app unchecked, the acceleration ends none of them. */
    @Test
    public void accelerationWithNothingCheckedEndsNoApp() throws Exception {
        MemoryTestSupport.reset();
        install("com.example.game", "游戏", false);
        install("com.example.chat", "聊天", false);
        running("com.example.game", "com.example.chat");

        MemAccActivity page = Robolectric.buildActivity(MemAccActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2 && page.findViewById(R.id.optimize_button).isClickable());
        list.getAdapter().getView(0, null, list).findViewById(R.id.memory_manager_item).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.memory_manager_item).performClick();

        page.findViewById(R.id.optimize_button).performClick();
        waitFor(() -> page.findViewById(R.id.waiting_layout).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(activityManager()).getBackgroundPackage());
        assertEquals(2, list.getAdapter().getCount());
    }

    /** The shake's share text tells the strength the shake screen was opened with. */
    @Test
    public void shakeShareTellsTheShakeStrength() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo sender = new ResolveInfo();
        sender.activityInfo = new ActivityInfo();
        sender.activityInfo.packageName = "com.example.chat";
        sender.activityInfo.name = "Send";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sender);
        ShakeClearMemActivity shake = Robolectric.buildActivity(ShakeClearMemActivity.class,
                new Intent(app, ShakeClearMemActivity.class).putExtra("maxXYZ", 42)).setup().get();
        shake.findViewById(R.id.screenshot_btn).performClick();
        Intent chooser = shadowOf(shake).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("摇晃力度42"));
    }
}

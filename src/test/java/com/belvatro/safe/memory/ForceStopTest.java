package com.belvatro.safe.memory;

import static com.belvatro.safe.memory.MemoryTestSupport.install;
import static com.belvatro.safe.memory.MemoryTestSupport.running;
import static com.belvatro.safe.memory.MemoryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.memoryaccelerate.MemoryAccelerateGuideActivity;
import com.belvatro.safe.memoryaccelerate.MemoryUtil;
import com.belvatro.safe.memoryaccelerate.force.SleepAccessibilityService;
import com.belvatro.safe.memoryaccelerate.force_new.MFBlankActivity;
import com.belvatro.safe.memoryaccelerate.force_new.MFDisposeServices;
import com.belvatro.safe.memoryaccelerate.force_new.MFResultActivity;
import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppPrefs;
import unnamed.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class ForceStopTest {
    @Test
    public void theAccessibilityServiceForceStopsTheChosenAppInItsSettingsPage() throws Exception {
        MemoryTestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.game", "游戏", false);
        running("com.example.game");
        // the accessibility service is switched on and connects
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.belvatro.safe/com.belvatro.safe.memoryaccelerate.force.SleepAccessibilityService");
        SleepAccessibilityService service = Robolectric.setupService(SleepAccessibilityService.class);
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        waitFor(() -> PrefUtils.getSleepServiceState(app) == MemoryUtil.SleepServiceState.SERVICE_STATE_ALIVE.ordinal());

        // a user who force-stopped before goes from the guide to the forced scan, and accelerates
        AppPrefs.setFirstLaunch(app, false);
        AppPrefs.setEverForceStopped(app, true);
        Robolectric.buildActivity(MemoryAccelerateGuideActivity.class).setup();
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(MFScanActivity.class.getName(), scan.getComponent().getClassName());
        MFScanActivity scanPage = Robolectric.buildActivity(MFScanActivity.class, scan).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) scanPage.findViewById(R.id.text_count)).getText().toString());
        scanPage.findViewById(R.id.btn_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent blank = shadowOf(app).getNextStartedActivity();
        assertEquals(MFBlankActivity.class.getName(), blank.getComponent().getClassName());

        // the blank screen hands the app to the service, which opens its settings page
        MFDisposeServices dispose = Robolectric.setupService(MFDisposeServices.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MFDisposeServices.class), dispose.onBind(null));
        Robolectric.buildActivity(MFBlankActivity.class, blank).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.game", details.getDataString());

        // on that page it taps "force stop", then the confirmation
        AccessibilityNodeInfo stop = settingsButton(service, "强行停止");
        waitFor(() -> shadowOf(stop).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        AccessibilityNodeInfo ok = settingsButton(service, "确定");
        assertTrue(shadowOf(ok).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));

        // all done: the scan screen hands on to the result, one app stopped
        Intent done = shadowOf(app).getNextStartedActivity();
        assertEquals(MFScanActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(1, done.getIntExtra("ClearedCount", 0));
        Robolectric.buildActivity(MFScanActivity.class, done).create(); // it finishes at once
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(MFResultActivity.class.getName(), result.getComponent().getClassName());
        MFResultActivity resultPage = Robolectric.buildActivity(MFResultActivity.class, result).setup().get();
        assertEquals("已结束 1 个应用", ((TextView) resultPage.findViewById(R.id.freecount)).getText().toString());
    }

    /** The settings app shows a page with this button; the service hears of it. */
    private static AccessibilityNodeInfo settingsButton(SleepAccessibilityService service, String text) {
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setClassName("android.widget.Button");
        button.setText(text);
        button.setEnabled(true);
        AccessibilityNodeInfo page = AccessibilityNodeInfo.obtain();
        shadowOf(page).addChild(button);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        shadowOf(event).setSourceNode(page);
        service.onAccessibilityEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        return button;
    }
}

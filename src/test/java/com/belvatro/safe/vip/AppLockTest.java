package com.belvatro.safe.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;



import com.belvatro.safe.advancedtools.AppLockView;
import com.belvatro.safe.service.AppLockService;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import unnamed.AppPrefs;

/** The app lock: without the right to draw over other apps, the lock is the lock screen, which lets the right password through. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The lock as SafeManagerService starts it when a locked app comes to the front. */
    private ServiceController<AppLockService> lock(String pkg) {
        return Robolectric.buildService(AppLockService.class, new Intent(app, AppLockService.class).putExtra("packagename", pkg)).create().startCommand(0, 1);
    }

    @Test
    public void withoutTheOverlayRightTheLockIsTheLockScreen() {
        AppPrefs.setPassword(app, "1357", false);
        ShadowSettings.setCanDrawOverlays(false);
        ServiceController<AppLockService> service = lock("com.example.chat");
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppLockView.class.getName(), screen.getComponent().getClassName());

        AppLockView view = Robolectric.buildActivity(AppLockView.class, screen).setup().get();
        view.passwordInput.setText("1357");
        view.findViewById(com.belvatro.safe.R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isFinishing());
        assertEquals("com.example.chat", AppPrefs.getUnlockedPackage(app));
    }
}

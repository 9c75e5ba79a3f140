package com.belvatro.safe.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.service.BurglarProofService;
import com.belvatro.safe.service.PickOptService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;

import unnamed.AppPrefs;
import unnamed.CheckTask;

/**
 * At boot (AutoStartReceiver) BurglarProofService finds a SIM other than the bound one: the
 * phone is locked (PickOptService style 1, a wrong password photographed), a minute later the safe
 * phone gets the new SIM's IMSI by SMS; the owner's password unlocks and binds the new SIM.
 */
@RunWith(RobolectricTestRunner.class)
public class SimChangeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void foreignSimAtBootLocksAndAlertsTheSafePhone() {
        AppPrefs.setPassword(app, "5678", false);
        AppPrefs.putBoolean(app, "pickproof", true);
        AppPrefs.setPhoneNumber(app, "13800138000");
        AppPrefs.setSubscriberId(app, "460001111111111");
        Phone.withSim(app, "460009999999999");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent burglar = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (BurglarProofService.class.getName().equals(i.getComponent().getClassName())) burglar = i;
        }
        ServiceController<BurglarProofService> check = Robolectric.buildService(BurglarProofService.class, burglar).create().startCommand(0, 1);
        Intent lock = shadowOf(app).getNextStartedService();
        assertEquals(PickOptService.class.getName(), lock.getComponent().getClassName());
        assertEquals(1, lock.getIntExtra("style", 0));

        // the minute the service waits before it tells the safe phone
        new CheckTask(check.get()).run();
        assertEquals("[【手机防盗】您的安全手机中的SIM卡已被更换，新卡IMSI：460009999999999]", Phone.smsTo("13800138000").toString());
        assertTrue(AppPrefs.isSimChangeRecorded(app));

        ServiceController<PickOptService> locked = Robolectric.buildService(PickOptService.class, lock).create().startCommand(0, 1);
        PickOptService service = locked.get();
        assertTrue(PickOptService.getRootView(service).isAttachedToWindow());
        EditText password = PickOptService.getPasswordInput(service);
        password.setText("1111");
        PickOptService.getRootView(service).findViewById(R.id.btn_ok).performClick();
        assertEquals("密码错误 (1)", PickOptService.getHintView(service).getText().toString());
        File[] photos = new File(app.getFilesDir(), "pickproof").listFiles();
        assertEquals(1, photos.length);

        password.setText("5678");
        PickOptService.getRootView(service).findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PickOptService.getRootView(service).isAttachedToWindow());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("460009999999999", AppPrefs.getBoundSubscriberId(app));
        assertFalse(AppPrefs.isSimChangeRecorded(app));
        locked.destroy();
    }
}

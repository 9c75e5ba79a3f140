package com.belvatro.safe.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.ListView;

import com.belvatro.safe.pickproof.DeviceAdminManager;
import com.belvatro.safe.pickproof.PickproofSetting;
import com.belvatro.safe.service.PickOptService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AlertDialog;
import unnamed.AppPrefs;

/**
 * Anti-uninstall in the anti-theft settings asks for device admin (DeviceAdminProof); asked
 * to give admin up, the receiver locks the phone (PickOptService style 10); anti-theft switched off
 * gives admin up.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiUninstallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName admin = new ComponentName(app, DeviceAdminManager.DeviceAdminProof.class);

    static void clickRow(PickproofSetting setting, String key) {
        ListView list = setting.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((android.preference.Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(key);
    }

    @Test
    public void antiUninstallAsksForAdminAndGivingItUpLocksThePhone() {
        AppPrefs.setPassword(app, "5678", false);
        AppPrefs.putBoolean(app, "pickproof", true);
        PickproofSetting setting = Robolectric.buildActivity(PickproofSetting.class).setup().get();
        clickRow(setting, "antiUninstall");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(setting).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        // the user grants it; later, in the system settings, asks to give it up
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(admin);
        final CharSequence[] warning = new CharSequence[1];
        app.sendOrderedBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED).setComponent(admin), null,
                new BroadcastReceiver() {
                    public void onReceive(Context c, Intent i) {
                        warning[0] = getResultExtras(true).getCharSequence(DeviceAdminReceiver.EXTRA_DISABLE_WARNING);
                    }
                }, null, Activity.RESULT_OK, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消激活后手机防盗将无法保护您的手机，手机已被锁定。", String.valueOf(warning[0]));
        Intent lock = shadowOf(app).getNextStartedService();
        while (lock != null && !PickOptService.class.getName().equals(lock.getComponent().getClassName())) {
            lock = shadowOf(app).getNextStartedService();
        }
        assertEquals(10, lock.getIntExtra("style", 0));

        // anti-theft switched off in its settings: admin is given up
        setting = Robolectric.buildActivity(PickproofSetting.class).setup().get();
        assertTrue(((CheckBoxPreference) setting.findPreference("antiUninstall")).isChecked());
        clickRow(setting, "pickproof");
        assertFalse(dpm.isAdminActive(admin));
        assertFalse(AppPrefs.isPickproofEnabled(app));
    }
}

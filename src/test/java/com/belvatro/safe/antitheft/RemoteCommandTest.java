package com.belvatro.safe.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.PickproofSendOrder;
import com.belvatro.safe.pickproof.PickproofSetting;
import com.belvatro.safe.service.PickOptService;
import com.belvatro.safe.ui_rebuild.PickproofCilck5;
import com.belvatro.stub.telephony.ContactsStandIn;
import com.belvatro.stub.telephony.TelephonyStandIn;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AlertDialog;
import unnamed.AppPrefs;
import unnamed.GuideStateChecker;
import unnamed.PatternLockHelper;

/**
 * An SMS with a command and the anti-theft password, from any number, starts PickOptService
 * (lock, locate, wipe, alarm) and is kept out of the inbox; with a wrong password it is an ordinary
 * message. Another phone's commands are sent from the command pages (PickproofSendOrder).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommandTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void antiTheftOn() {
        AppPrefs.setPassword(app, "5678", false);
        AppPrefs.putBoolean(app, "pickproof", true);
        Phone.withSim(app, "460001234567890");
    }

    /** The PickOptService the last command started, run as the system runs it. */
    private ServiceController<PickOptService> commanded(int style) {
        Intent started = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (PickOptService.class.getName().equals(i.getComponent().getClassName())) started = i;
        }
        assertEquals(style, started.getIntExtra("style", 0));
        assertEquals("13900000001", started.getStringExtra("phone"));
        return Robolectric.buildService(PickOptService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void lockCommandWithThePasswordLocksAWrongPasswordIsAnOrdinarySms() throws Exception {
        Phone.deliverSms(app, "13900000001", "#lock#1111");
        assertTrue(Phone.inboxGot(app, "#lock#1111"));
        assertFalse(Phone.startedServices(app).contains(PickOptService.class.getName()));

        Phone.deliverSms(app, "13900000001", "#lock#5678");
        assertFalse(Phone.inboxGot(app, "#lock#5678"));
        ServiceController<PickOptService> lock = commanded(1);
        assertTrue(PickOptService.getRootView(lock.get()).isAttachedToWindow());
        assertTrue(GuideStateChecker.isPickOptEnabled(app));
        lock.destroy();
    }

    /** With the pattern chosen as the password mode in the settings, the lock asks for the pattern. */
    @Test
    public void lockAsksForThePatternWhenThatIsTheMode() throws Exception {
        AppPrefs.setPassword(app, "01258", true);
        PickproofSetting setting = Robolectric.buildActivity(PickproofSetting.class).setup().get();
        AntiUninstallTest.clickRow(setting, "burglarkavass_passwordmode");
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);

        Phone.deliverSms(app, "13900000001", "#lock#5678");
        ServiceController<PickOptService> lock = commanded(1);
        assertTrue(PatternLockHelper.getInstance(app).isShowing());
        assertFalse(PickOptService.getRootView(lock.get()).isAttachedToWindow());
        lock.destroy();
    }

    @Test
    public void locateSendsThePositionBack() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Phone.deliverSms(app, "13900000001", "#locate#5678");
        ServiceController<PickOptService> locate = commanded(2);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.17);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[【手机防盗】手机位置(30.25,120.17)，经纬度：30.25,120.17]", Phone.smsTo("13900000001").toString());
        assertTrue(shadowOf(locate.get()).isStoppedBySelf());
        locate.destroy();
    }

    @Test
    public void alarmSoundsAndWipeClearsContactsSmsAndFiles() throws Exception {
        Phone.deliverSms(app, "13900000001", "#alarm#5678");
        ServiceController<PickOptService> alarm = commanded(4);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("[" + app.getString(R.string.pickproof_sms_alarm) + "]", Phone.smsTo("13900000001").toString());
        alarm.destroy();

        TelephonyStandIn.reset();
        ContactsStandIn.reset();
        for (String authority : TelephonyStandIn.AUTHORITIES) {
            Robolectric.setupContentProvider(TelephonyStandIn.class, authority);
        }
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsStandIn.AUTHORITY);
        ContentValues contact = new ContentValues();
        contact.put("display_name", "张三");
        contact.put("data1", "13811112222");
        app.getContentResolver().insert(Uri.parse("content://com.android.contacts/data/phones"), contact);
        ContentValues sms = new ContentValues();
        sms.put("address", "13811112222");
        sms.put("body", "明天见");
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg");
        photo.getParentFile().mkdirs();
        assertTrue(photo.createNewFile());

        Phone.deliverSms(app, "13900000001", "#wipe#5678");
        ServiceController<PickOptService> wipe = commanded(3);
        for (int i = 0; i < 100 && !shadowOf(wipe.get()).isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }
        assertFalse(photo.exists());
        assertEquals(0, app.getContentResolver().query(Uri.parse("content://com.android.contacts/data/phones"), null, null, null, null).getCount());
        assertEquals(0, app.getContentResolver().query(Uri.parse("content://sms"), null, null, null, null).getCount());
        wipe.destroy();
    }

    @Test
    public void alarmPageSendsTheCommandToTheLostPhone() {
        PickproofCilck5 page = Robolectric.buildActivity(PickproofCilck5.class).setup().get();
        page.findViewById(R.id.send).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        PickproofSendOrder order = Robolectric.buildActivity(PickproofSendOrder.class, next).setup().get();
        ((EditText) order.findViewById(R.id.inputNumber)).setText("13700001111");
        ((EditText) order.findViewById(R.id.inputContent)).setText("2468");
        order.findViewById(R.id.bt_left).performClick();
        assertEquals("[#alarm#2468]", Phone.smsTo("13700001111").toString());
    }
}

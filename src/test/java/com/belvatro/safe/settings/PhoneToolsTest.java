package com.belvatro.safe.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.CommonCodeListActivity;
import com.belvatro.safe.advancedtools.CommunicateTools;
import com.belvatro.safe.advancedtools.IpCallSettingActivity;
import com.belvatro.safe.advancedtools.MissedUnreadAlertActivity;
import com.belvatro.safe.advancedtools.NumberCheckActivity;
import com.belvatro.safe.qrcode.QRCodeScanActivity;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.service.SafeManagerService;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.EnhancedCommunicationsSetActivity;
import com.belvatro.safe.view.MoreSetActivity;
import com.belvatro.safe.view.SetCenterNew;
import com.belvatro.stub.server.StubServer;
import com.belvatro.stub.telephony.TelephonyStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppPrefs;

/** Hub -> settings -> more -> enhanced communication -> IP dialling: an outgoing call is re-dialled with the prefix; the hub's tools list; the number check's common numbers. */
@RunWith(RobolectricTestRunner.class)
public class PhoneToolsTest {

    /** hub -> settings -> more -> enhanced communication */
    static EnhancedCommunicationsSetActivity communications(MainPageActivity hub) {
        ((MyTitleView) hub.findViewById(R.id.title)).getActionView(1).performClick();
        SetCenterNew centre = SettingsCentreTest.next(hub, SetCenterNew.class);
        centre.findViewById(R.id.set_protection_check).findViewById(R.id.itemRightIcon).performClick();
        MoreSetActivity more = SettingsCentreTest.next(centre, MoreSetActivity.class);
        more.findViewById(R.id.full_communications_set_group).findViewById(R.id.app_item_right_image).performClick();
        return SettingsCentreTest.next(more, EnhancedCommunicationsSetActivity.class);
    }

    @Test
    public void ipPrefixSetOnTheScreenIsAppliedToAnOutgoingCall() throws InterruptedException {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        MainPageActivity hub = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        EnhancedCommunicationsSetActivity comm = communications(hub);
        // 来电显示归属地 shows and sets the switch the call service heeds
        CheckBox callerArea = (CheckBox) comm.findViewById(R.id.comm_main_switch_row).findViewById(R.id.checkbox);
        assertTrue(callerArea.isChecked());
        callerArea.performClick();
        assertFalse(AppPrefs.isCallAreaEnabled(app));
        comm.findViewById(R.id.comm_ip_call_row).findViewById(R.id.set_item_content).performClick();
        IpCallSettingActivity ip = SettingsCentreTest.next(comm, IpCallSettingActivity.class);

        ip.findViewById(R.id.ip_enable_row).findViewById(R.id.set_item_content).performClick();
        assertTrue(AppPrefs.isIpCallEnabled(app));
        ip.findViewById(R.id.ip_operator_row).findViewById(R.id.set_item_content).performClick();
        SettingsCentreTest.pickItem(0);
        String prefix = AppPrefs.getIpPrefix(app);
        assertEquals(ip.getResources().getStringArray(R.array.ip_prefix_all)[0], prefix);

        SafeManagerService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(SafeManagerService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 200 && shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getListener() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10); // the service's monitor thread registers its receivers
        }
        final String[] dialled = { "unset" };
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "13900139000"), null, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        dialled[0] = getResultData();
                    }
                }, null, Activity.RESULT_OK, "13900139000", null);
        ShadowLooper.idleMainLooper();
        // the plain call is dropped; the service dials prefix + number itself
        assertNull(dialled[0]);

        // the hub's tools entry: its QR code row opens the scanner
        PlanTaskLogTest.find(hub.getWindow().getDecorView(), hub.getString(R.string.hub_entry_tools)).performClick();
        CommunicateTools tools = SettingsCentreTest.next(hub, CommunicateTools.class);
        shadowOf((ListView) tools.findViewById(android.R.id.list)).performItemClick(0);
        assertEquals(QRCodeScanActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }

    /** The number check's common numbers: a group opens, lists its numbers, and a number's call button dials it. */
    @Test
    public void aCommonNumbersGroupListsItsNumbersAndDialsOne() {
        StubServer.start();
        EnhancedCommunicationsSetActivity comm = communications(Robolectric.buildActivity(MainPageActivity.class).setup().get());
        comm.findViewById(R.id.comm_number_check_row).findViewById(R.id.set_item_content).performClick();
        NumberCheckActivity check = SettingsCentreTest.next(comm, NumberCheckActivity.class);
        check.setCurrentTab(1);
        ShadowLooper.idleMainLooper();
        ListView groups = (ListView) ((ViewGroup) check.tabHelper.getFragment(1).getView()).getChildAt(0);
        shadowOf(groups).performItemClick(0);
        CommonCodeListActivity codes = SettingsCentreTest.next(check, CommonCodeListActivity.class);
        ListView numbers = (ListView) codes.findViewById(android.R.id.list);
        assertEquals(4, numbers.getAdapter().getCount()); // the group 紧急求助 in assets/common_codes.txt
        View row = numbers.getAdapter().getView(0, null, numbers);
        assertEquals("报警", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("110", ((TextView) row.findViewById(R.id.code_number)).getText().toString());
        row.findViewById(R.id.code_call_layout).performClick();
        Intent dial = shadowOf(codes).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
    }

    /** The reminders row: with the unread-SMS reminder turned off there, the service no longer buzzes over an unread SMS. */
    @Test
    public void theUnreadSmsReminderSwitchIsTheOneTheServiceHeeds() throws InterruptedException {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TelephonyStandIn.reset();
        for (String authority : TelephonyStandIn.AUTHORITIES) {
            Robolectric.setupContentProvider(TelephonyStandIn.class, authority);
        }
        ContentValues sms = new ContentValues();
        sms.put("address", "13900139000");
        sms.put("body", "hi");
        sms.put("read", 0);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);

        EnhancedCommunicationsSetActivity comm = communications(Robolectric.buildActivity(MainPageActivity.class).setup().get());
        comm.findViewById(R.id.comm_missed_unread_row).findViewById(R.id.set_item_content).performClick();
        MissedUnreadAlertActivity alert = SettingsCentreTest.next(comm, MissedUnreadAlertActivity.class);
        CheckBox unread = (CheckBox) alert.findViewById(R.id.unread_sms_alert);
        assertTrue(unread.isChecked());
        unread.performClick();

        SafeManagerService.start(app);
        Robolectric.buildService(SafeManagerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10); // the service's monitor thread reads the inbox
        }
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.MINUTES);
        assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}

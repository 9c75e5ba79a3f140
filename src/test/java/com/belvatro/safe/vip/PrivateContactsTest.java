package com.belvatro.safe.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.service.SafeManagerService;
import com.belvatro.safe.view.ManualItem;
import com.belvatro.safe.vipcenter.RecentCalls;
import com.belvatro.safe.vipcenter.TelephoneProjectActivity;
import com.belvatro.safe.vipcenter.VipMainActivity;
import com.belvatro.safe.vipcenter.VipMsgThread;
import com.belvatro.stub.telephony.CallLogStandIn;
import com.belvatro.stub.telephony.TelephonyStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import unnamed.BasePage;
import unnamed.ThreadContract;
import unnamed.VipCallLogUris;
import unnamed.VipListUris;
import unnamed.VipState;

/**
 * Communication protection: a private contact (hang up and reply) calls and texts; the call is
 * ended and answered, and it and the SMS go to the private logs, not the phone's; from the hub the
 * space lists the contact, the call and the conversation; another contact is added by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateContactsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void unlocked() {
        VipState.setLockRequired(false);
    }

    /** The SMS as the phone delivers it to the app (SMS_DELIVER: a GSM deliver PDU, UCS2 text). */
    private void deliver(String from, String text) throws Exception {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(new byte[] { 0x00, 0x04, (byte) from.length(), (byte) 0x81 });
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write((Character.digit(digits.charAt(i + 1), 16) << 4) | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(new byte[] { 0x00, 0x08, 0x52, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00 });
        byte[] ud = text.getBytes("UTF-16BE");
        pdu.write(ud.length);
        pdu.write(ud);
        Intent sms = new Intent("android.provider.Telephony.SMS_DELIVER").setPackage(app.getPackageName());
        sms.putExtra("pdus", new Object[] { pdu.toByteArray() });
        sms.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(Uri uri, String where, String... args) {
        Cursor c = app.getContentResolver().query(uri, null, where, args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private ListView page(TelephoneProjectActivity phone, int index) {
        phone.setCurrentPage(index);
        ListView list = (ListView) ((BasePage) phone.pageAdapter.getPage(index)).getView(phone).findViewById(R.id.vip_page_listview);
        SecretFileBoxTest.layout(list);
        return list;
    }

    @Test
    public void privateContactsCallsAndMessagesStayInTheSpace() throws Exception {
        Robolectric.setupContentProvider(CallLogStandIn.class, CallLogStandIn.AUTHORITY);
        TelephonyStandIn.reset();
        for (String authority : TelephonyStandIn.AUTHORITIES) {
            Robolectric.setupContentProvider(TelephonyStandIn.class, authority);
        }
        ContentValues contact = new ContentValues();
        contact.put("phone_number", "13900001111");
        contact.put("name", "老王");
        contact.put("call_mode", 3);
        contact.put("sms_text", "在开会");
        app.getContentResolver().insert(VipListUris.CONTENT_URI, contact);

        // the program's service (started with the application) watches calls
        SafeManagerService.start(app);
        Robolectric.buildService(SafeManagerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowTelephonyManager phoneState = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phoneState.setIsSmsCapable(true);
        phoneState.setDeviceSmsCapable(true);
        for (int i = 0; i < 200 && phoneState.getListener() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // the private contact calls: hung up, answered with the contact's text
        phoneState.setCallState(TelephonyManager.CALL_STATE_RINGING, "13900001111");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13900001111", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("在开会", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        phoneState.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        // the phone logs the call; it moves to the private call log
        ContentValues call = new ContentValues();
        call.put("number", "13900001111");
        call.put("date", System.currentTimeMillis());
        call.put("type", CallLog.Calls.MISSED_TYPE);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(CallLog.Calls.CONTENT_URI, null));
        assertEquals(1, count(VipCallLogUris.CONTENT_URI, "number=?", "13900001111"));

        // an SMS from the contact: the private log keeps it, not the inbox
        deliver("13900001111", "晚上见");
        assertEquals(1, count(ThreadContract.CONTENT_URI, "number=?", "13900001111"));

        // from the hub into the space; its first row: communication protection
        VipMainActivity main = PrivateSpaceEntryTest.enterFromHub("2468");
        ListView menu = (ListView) main.findViewById(android.R.id.list);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        TelephoneProjectActivity phone = Robolectric.buildActivity(TelephoneProjectActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView contacts = page(phone, 2);
        assertEquals("老王", ((TextView) contacts.getChildAt(0).findViewById(R.id.vip_row_title)).getText().toString());
        assertTrue(((TextView) contacts.getChildAt(0).findViewById(R.id.vip_row_summary)).getText().toString().contains("挂断并回复短信"));
        assertEquals(1, page(phone, 1).getAdapter().getCount());
        assertEquals(1, page(phone, 0).getAdapter().getCount());

        // a private contact added by hand (the block lists' manual screen, in its private-contact form)
        page(phone, 2);
        View contactsPage = ((BasePage) phone.pageAdapter.getPage(2)).getView(phone);
        ((ViewGroup) contactsPage).getChildAt(0).performClick();
        unnamed.AlertDialog sources = (unnamed.AlertDialog) ShadowDialog.getLatestDialog();
        sources.getListView().performItemClick(null, 2, 2);
        Intent manualIntent = shadowOf(phone).getNextStartedActivityForResult().intent;
        assertTrue(manualIntent.getBooleanExtra("viplist", false));
        ManualItem manual = Robolectric.buildActivity(ManualItem.class, manualIntent).setup().get();
        ((EditText) manual.findViewById(R.id.blacklist_input)).setText("13811112222");
        ((EditText) manual.findViewById(R.id.blacklist_areacode_edit)).setText("小李");
        manual.findViewById(R.id.btn_ok).performClick();
        assertTrue(manual.isFinishing());
        shadowOf(phone).receiveResult(manualIntent, android.app.Activity.RESULT_OK, null);
        assertEquals(2, page(phone, 2).getAdapter().getCount());

        // the conversation opens from the messages page; a new SMS shows while it is open
        ListView threads = page(phone, 0);
        threads.performItemClick(threads.getChildAt(0), 0, 0);
        VipMsgThread conversation = Robolectric.buildActivity(VipMsgThread.class, shadowOf(phone).getNextStartedActivityForResult().intent).setup().get();
        ListView messages = (ListView) conversation.findViewById(R.id.vip_msg_list);
        assertEquals(1, messages.getAdapter().getCount());
        deliver("13900001111", "带伞");
        SecretFileBoxTest.waitFor(() -> messages.getAdapter().getCount() == 2);

        // the reply goes out and into the private conversation
        ((EditText) conversation.findViewById(R.id.vip_msg_input)).setText("好的");
        conversation.findViewById(R.id.vip_msg_send).performClick();
        assertEquals("好的", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        SecretFileBoxTest.waitFor(() -> messages.getAdapter().getCount() == 3);
        assertEquals(0, count(Uri.parse("content://sms/inbox"), null));
    }

    /** A private contact picked (long press) and deleted from the space's contacts page is gone. */
    @Test
    public void aPrivateContactIsDeletedFromTheSpace() {
        ContentValues contact = new ContentValues();
        contact.put("phone_number", "13900001111");
        contact.put("name", "老王");
        app.getContentResolver().insert(VipListUris.CONTENT_URI, contact);
        VipMainActivity main = PrivateSpaceEntryTest.enterFromHub("2468");
        ListView menu = (ListView) main.findViewById(android.R.id.list);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        TelephoneProjectActivity phone = Robolectric.buildActivity(TelephoneProjectActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().visible().get();
        ListView contacts = page(phone, 2);
        phone.onPageScrolled(2, 0, 0); // the pager's report of the swipe to the contacts page
        contacts.getOnItemLongClickListener().onItemLongClick(contacts, contacts.getChildAt(0), 0, 0);
        phone.findViewById(R.id.edit_right).performClick();
        assertEquals(0, count(VipListUris.CONTENT_URI, null));
        assertEquals(0, page(phone, 2).getAdapter().getCount());
    }

    /** The contacts page's call log picker, back on screen after a new call, shows and adds that call's number. */
    @Test
    public void theCallLogPickerTakesANewCallAfterAResume() throws Exception {
        Robolectric.setupContentProvider(CallLogStandIn.class, CallLogStandIn.AUTHORITY);
        ContentValues call = new ContentValues();
        call.put("number", "13800000001");
        call.put("date", 1000L);
        call.put("type", CallLog.Calls.INCOMING_TYPE);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        VipMainActivity main = PrivateSpaceEntryTest.enterFromHub("2468");
        ListView menu = (ListView) main.findViewById(android.R.id.list);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        TelephoneProjectActivity phone = Robolectric.buildActivity(TelephoneProjectActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().visible().get();
        page(phone, 2);
        ((ViewGroup) ((BasePage) phone.pageAdapter.getPage(2)).getView(phone)).getChildAt(0).performClick();
        ((unnamed.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ActivityController<RecentCalls> picker = Robolectric.buildActivity(RecentCalls.class,
                shadowOf(phone).getNextStartedActivityForResult().intent).setup();
        ListView calls = (ListView) picker.get().findViewById(android.R.id.list);
        SecretFileBoxTest.waitFor(() -> calls.getAdapter().getCount() == 1);
        SecretFileBoxTest.layout(calls);

        // a call comes in while the picker is in the background
        picker.pause();
        call.put("number", "13800000002");
        call.put("date", 2000L);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        picker.resume();
        SecretFileBoxTest.waitFor(() -> calls.getAdapter().getCount() == 2);
        SecretFileBoxTest.layout(calls);
        View first = calls.getChildAt(0);
        assertEquals("13800000002", ((TextView) first.findViewById(R.id.call_number)).getText().toString());
        first.findViewById(R.id.call_check).performClick();
        picker.get().findViewById(R.id.btn_ok).performClick();
        ((unnamed.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(VipListUris.CONTENT_URI, "phone_number=?", "13800000002"));
    }
}

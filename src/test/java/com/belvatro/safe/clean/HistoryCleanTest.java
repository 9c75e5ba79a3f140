package com.belvatro.safe.clean;

import static com.belvatro.safe.clean.CleanTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.historyclean.HistoryCleanActivity;
import com.belvatro.safe.optimize.SystemDeepClean;
import com.belvatro.safe.sms.ui.ConversationSelActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.vipcenter.RecentCalls;
import com.belvatro.stub.telephony.CallLogStandIn;
import com.belvatro.stub.telephony.ContactsStandIn;
import com.belvatro.stub.telephony.TelephonyStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AlertDialog;
import unnamed.BlacklistManager;

@RunWith(RobolectricTestRunner.class)
public class HistoryCleanTest {
    private static int count(Context context, Uri uri) {
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.mypiclist_item_path)).getText().toString().startsWith(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Checks the check box beside the row with this title. */
    private static void check(ListView list, String title) {
        row(list, title).findViewById(R.id.next_ischeck_item).performClick();
    }

    @Test
    public void historyCleanEmptiesCallLogSmsAndClipboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(TelephonyStandIn.class, "sms");
        Robolectric.setupContentProvider(CallLogStandIn.class, CallLogStandIn.AUTHORITY);
        for (int i = 0; i < 3; i++) {
            ContentValues call = new ContentValues();
            call.put("number", "1380000000" + i);
            call.put("date", 1000L + i);
            call.put("type", CallLog.Calls.INCOMING_TYPE);
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        }
        for (int i = 0; i < 2; i++) {
            ContentValues sms = new ContentValues();
            sms.put("address", "10086");
            sms.put("body", "msg " + i);
            sms.put("type", 1);
            app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        }
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "password 1234"));

        // the deep clean page's title action opens the privacy history clean
        SystemDeepClean deep = Robolectric.buildActivity(SystemDeepClean.class).setup().get();
        ((MyTitleView) deep.findViewById(R.id.tb_clean_tool)).getActionView(1).performClick();
        Intent open = shadowOf(deep).getNextStartedActivity();
        assertEquals(HistoryCleanActivity.class.getName(), open.getComponent().getClassName());
        HistoryCleanActivity page = Robolectric.buildActivity(HistoryCleanActivity.class, open).setup().get();
        waitFor(() -> !HistoryCleanActivity.isScanningFor(page));

        ListView list = HistoryCleanActivity.getListViewOf(page);
        list.layout(0, 0, 480, 2000);
        assertEquals(3, list.getAdapter().getCount());
        check(list, "通话记录");
        check(list, "短信记录");
        page.findViewById(R.id.cleanbutton).performClick();
        waitFor(() -> count(app, CallLog.Calls.CONTENT_URI) == 0 && count(app, Uri.parse("content://sms")) == 0);

        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void callLogRowOpensThePickerThatDeletesTheChosenNumbersCalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CallLogStandIn.class, CallLogStandIn.AUTHORITY);
        String[] numbers = {"13800000001", "13800000001", "13800000002"};
        for (int i = 0; i < numbers.length; i++) {
            ContentValues call = new ContentValues();
            call.put("number", numbers[i]);
            call.put("date", 1000L + i);
            call.put("type", CallLog.Calls.INCOMING_TYPE);
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        }
        HistoryCleanActivity page = Robolectric.buildActivity(HistoryCleanActivity.class).setup().get();
        waitFor(() -> !HistoryCleanActivity.isScanningFor(page));
        ListView list = HistoryCleanActivity.getListViewOf(page);
        list.layout(0, 0, 480, 2000);

        // a tap beside the call log row's check box opens the call picker in history clean mode
        View checkArea = row(list, "通话记录").findViewById(R.id.divter);
        checkArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        checkArea.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(RecentCalls.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("historyclean", false));
        RecentCalls picker = Robolectric.buildActivity(RecentCalls.class, pick.intent).setup().get();
        ListView calls = (ListView) picker.findViewById(android.R.id.list);
        waitFor(() -> calls.getAdapter() != null && calls.getAdapter().getCount() == 2);
        calls.layout(0, 0, 480, 2000);
        for (int i = 0; i < calls.getChildCount(); i++) {
            View r = calls.getChildAt(i);
            CompoundButton check = (CompoundButton) r.findViewById(R.id.call_check);
            if ("13800000001".equals(check.getTag())) {
                check.setChecked(true);
            }
        }
        picker.findViewById(R.id.btn_ok).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(picker::isFinishing);

        // back on the history clean, the row counts the calls that are left
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, null);
        waitFor(() -> count(app, CallLog.Calls.CONTENT_URI) == 1);
        list.layout(0, 0, 480, 2000);
        assertEquals("通话记录(1)项", ((TextView) row(list, "通话记录").findViewById(R.id.mypiclist_item_path)).getText().toString());
    }

    /** Clearing a short number's history leaves the conversation whose thread id reads the same. */
    @Test
    public void clearingAShortNumberKeepsOtherConversations() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyStandIn.reset();
        Robolectric.setupContentProvider(TelephonyStandIn.class, "sms");
        ContentValues sms = new ContentValues();
        sms.put("address", "13800000001");
        sms.put("body", "明天见");
        sms.put("thread_id", 110);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        BlacklistManager.getInstance(app).clearHistory("110");
        assertEquals(1, count(app, Uri.parse("content://sms")));
    }

    @Test
    public void smsRowOpensThePickerThatDeletesTheChosenConversation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyStandIn.reset();
        for (String authority : TelephonyStandIn.AUTHORITIES) {
            Robolectric.setupContentProvider(TelephonyStandIn.class, authority);
        }
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsStandIn.AUTHORITY);
        String[] senders = {"10086", "10086", "95555"};
        for (int i = 0; i < senders.length; i++) {
            ContentValues sms = new ContentValues();
            sms.put("address", senders[i]);
            sms.put("body", "msg " + i);
            sms.put("type", 1);
            sms.put("date", 1000L + i);
            app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        }
        HistoryCleanActivity page = Robolectric.buildActivity(HistoryCleanActivity.class).setup().get();
        waitFor(() -> !HistoryCleanActivity.isScanningFor(page));
        ListView list = HistoryCleanActivity.getListViewOf(page);
        list.layout(0, 0, 480, 2000);

        // a tap beside the SMS row's check box opens the conversation picker in history clean mode
        View checkArea = row(list, "短信记录").findViewById(R.id.divter);
        checkArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        checkArea.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ConversationSelActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("historyclean", false));
        ConversationSelActivity picker = Robolectric.buildActivity(ConversationSelActivity.class, pick.intent).setup().get();
        ListView threads = (ListView) picker.findViewById(R.id.lv_conversations);
        waitFor(() -> threads.getAdapter() != null && threads.getAdapter().getCount() == 2);
        threads.layout(0, 0, 480, 2000);
        for (int i = 0; i < threads.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) threads.getAdapter().getItem(i);
            if ("10086".equals(addressOf(app, c.getString(3)))) {
                threads.performItemClick(threads.getChildAt(i), i, threads.getAdapter().getItemId(i));
            }
        }
        picker.findViewById(R.id.bt_bottom).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the picker deletes the conversation, lists what is left, and the user goes back
        waitFor(() -> count(app, Uri.parse("content://sms")) == 1 && threads.getAdapter().getCount() == 1);
        Cursor left = app.getContentResolver().query(Uri.parse("content://sms"), new String[] {"address"}, null, null, null);
        left.moveToFirst();
        assertEquals("95555", left.getString(0));
        left.close();
        picker.onBackPressed();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, null);
        waitFor(() -> {
            list.layout(0, 0, 480, 2000);
            return ((TextView) row(list, "短信记录").findViewById(R.id.mypiclist_item_path)).getText().toString().equals("短信记录(1)项");
        });
    }

    /** The address of a canonical address id, as the thread list gives recipient ids. */
    private static String addressOf(Context context, String id) {
        Cursor c = context.getContentResolver().query(Uri.parse("content://mms-sms/canonical-addresses"), null, "_id=?", new String[] {id}, null);
        try {
            return c != null && c.moveToFirst() ? c.getString(c.getColumnIndex("address")) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}

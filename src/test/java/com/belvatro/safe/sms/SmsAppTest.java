package com.belvatro.safe.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.HarassFilterActivity;
import com.belvatro.safe.receiver.AgjSmsReceiver;
import com.belvatro.safe.service.DelUnHarassFilterService;
import com.belvatro.safe.service.NotifyUnReadSmsService;
import com.belvatro.safe.service.SafeManagerService;
import com.belvatro.safe.service.SendMessageService;
import com.belvatro.safe.sms.ui.ComposeMessageActivity;
import com.belvatro.safe.sms.ui.ComposeMessageBatchDeleteActivity;
import com.belvatro.safe.sms.ui.ContactListActivity;
import com.belvatro.safe.sms.ui.ConversationListActivity;
import com.belvatro.safe.sms.ui.CreateMessageActivity;
import com.belvatro.safe.sms.ui.DelUnHarassFilterActivity;
import com.belvatro.safe.sms.ui.KeyguardSmsActivity;
import com.belvatro.safe.sms.ui.RecipientListActivity;
import com.belvatro.safe.sms.ui.SmsSetActivity;
import com.belvatro.stub.telephony.ContactsStandIn;
import com.belvatro.stub.telephony.TelephonyStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPrefs;
import unnamed.BlacklistUris;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

/** The SMS app's jobs, on threads and messages put in the SMS provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmsAppTest {
    private static final String ZHANG = "13800138000";
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        TelephonyStandIn.reset();
        ContactsStandIn.reset();
        for (String authority : TelephonyStandIn.AUTHORITIES) {
            Robolectric.setupContentProvider(TelephonyStandIn.class, authority);
        }
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsStandIn.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(tm).setServiceState(inService);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    private long sms(String address, String body, int box, int read, long date) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("type", box);
        v.put("read", read);
        v.put("date", date);
        Uri uri = resolver.insert(Uri.parse("content://sms"), v);
        return threadOf(Long.parseLong(uri.getLastPathSegment()));
    }

    private ContentValues values(String address, String body) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        return v;
    }

    private long threadOf(long smsId) {
        Cursor c = resolver.query(Uri.parse("content://sms/" + smsId), new String[] { "thread_id" },
                null, null, null);
        c.moveToFirst();
        long t = c.getLong(0);
        c.close();
        return t;
    }

    private void contact(String name, String number) {
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        v.put("data1", number);
        resolver.insert(Uri.parse("content://com.android.contacts/data/phones"), v);
    }

    private int count(String where) {
        Cursor c = resolver.query(Uri.parse("content://sms"), null, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Lets the main looper and the screens' worker threads run until the condition holds. */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.call());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void conversationListShowsThreadsWithContactNamesAndUnreadCounts() throws Exception {
        contact("张三", ZHANG);
        long now = System.currentTimeMillis();
        sms(ZHANG, "好的", 2, 1, now - 60000);
        sms(ZHANG, "晚上一起吃饭？", 1, 0, now);
        sms("10086", "话费余额10元", 1, 1, now - 120000);
        // a message from a blacklisted number is blocked: the list's header shows it
        ContentValues black = new ContentValues();
        black.put("phone_number", "10690000");
        resolver.insert(BlacklistUris.CONTENT_URI, black);
        context.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_DELIVER")
                .setPackage(context.getPackageName()).putExtra("format", "3gpp")
                .putExtra("pdus", new Object[] { deliverPdu("10690000", "中奖了") }), null);
        shadowOf(Looper.getMainLooper()).idle();

        // the settings' enable row hands SMS over to this app (the system's dialog agrees) ...
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        Robolectric.buildActivity(SmsSetActivity.class).setup().get()
                .findViewById(R.id.sms_constraint_enable_row).findViewById(R.id.item_checkbox)
                .performClick();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(context.getPackageName());
        // ... and when the other SMS app comes to the front, the service opens the conversations
        SafeManagerService.start(context);
        Robolectric.buildService(SafeManagerService.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()).create().startCommand(0, 1);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.example.sms", "com.example.sms.Main");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Arrays.asList(top));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!ConversationListActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("from_launcher", opened.getAction());
        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class,
                opened).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.conversation_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount()
                - list.getHeaderViewsCount() == 2);
        final ListAdapter adapter = list.getAdapter();
        final int first = list.getHeaderViewsCount();
        waitFor(() -> "张三(2)".equals(text(adapter.getView(first, null, list), R.id.title)));
        View row = adapter.getView(first, null, list);
        assertEquals("1", text(row, R.id.unread_count));
        assertEquals("晚上一起吃饭？", text(row, R.id.sub_title));
        View other = adapter.getView(first + 1, null, list);
        assertEquals("10086(1)", text(other, R.id.title));
        assertEquals(View.GONE, other.findViewById(R.id.unread_count).getVisibility());
        waitFor(() -> "10690000".equals(activity.headerTitle.getText().toString()));
        assertTrue(activity.headerSubtitle.getText().toString().endsWith("中奖了"));
        activity.headerView.performClick();
        assertEquals(HarassFilterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void composeShowsTheThreadMarksItReadAndSendsTheReply() throws Exception {
        long now = System.currentTimeMillis();
        sms(ZHANG, "在吗", 1, 0, now - 1000);
        long thread = sms(ZHANG, "明天见", 1, 0, now);
        Intent intent = new Intent(context, ComposeMessageActivity.class)
                .putExtra("thread_id", Long.toString(thread)).putExtra("phone_number", ZHANG)
                .putExtra("contact_name", "张三").putExtra("sms_unread", true);
        ComposeMessageActivity activity = Robolectric.buildActivity(ComposeMessageActivity.class,
                intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.message_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("明天见", text(list.getAdapter().getView(1, null, list), R.id.sms_item_body));
        waitFor(() -> count("read=0") == 0);

        EditText edit = (EditText) activity.findViewById(R.id.message_edit);
        edit.requestFocus();
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText("收到");
        activity.findViewById(R.id.send_button).performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        while (service != null && !SendMessageService.class.getName().equals(
                service.getComponent().getClassName())) {
            service = shadowOf(activity).getNextStartedService();
        }
        assertNotNull(service);
        Robolectric.buildService(SendMessageService.class, service).create().startCommand(0, 1);
        waitFor(() -> count("type=2 AND body='收到' AND address='" + ZHANG + "'") == 1);
        assertEquals(ZHANG, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams()
                .getDestinationAddress());
        waitFor(() -> list.getAdapter().getCount() == 3);

        // the title's menu, 删除短信: the batch delete screen deletes the ticked message only
        activity.findViewById(R.id.sms_title_lock_area).performClick();
        ComposeMessageActivity.getPopupWindow(activity).getContentView().findViewById(R.id.delete_all)
                .performClick();
        Intent batch = shadowOf(activity).getNextStartedActivityForResult().intent;
        final ComposeMessageBatchDeleteActivity delete = Robolectric.buildActivity(
                ComposeMessageBatchDeleteActivity.class, batch).setup().get();
        final ListView rows = delete.getListView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        rows.performItemClick(null, 0, 0);
        delete.findViewById(R.id.btnConfirm).performClick();
        ((unnamed.AlertDialog) ShadowDialog.getLatestDialog()).getButton(
                android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(null) == 2 && rows.getAdapter().getCount() == 2);
        assertEquals(0, count("body='在吗'"));
    }

    /** A reply the phone's message store refuses stays in the editor, and the user is told. */
    @Test
    public void aReplyTheStoreRefusesStaysInTheEditor() throws Exception {
        long thread = sms(ZHANG, "在吗", 1, 0, System.currentTimeMillis());
        ComposeMessageActivity activity = Robolectric.buildActivity(ComposeMessageActivity.class,
                new Intent(context, ComposeMessageActivity.class).putExtra("thread_id", Long.toString(thread))
                        .putExtra("phone_number", ZHANG)).setup().get();
        ShadowContentResolver.registerProviderInternal("sms", new TelephonyStandIn() {
            @Override
            public Uri insert(Uri uri, ContentValues values) {
                throw new SQLiteFullException();
            }
        });
        EditText edit = (EditText) activity.findViewById(R.id.message_edit);
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText("收到");
        activity.findViewById(R.id.send_button).performClick();
        assertEquals("收到", edit.getText().toString());
        assertEquals(context.getString(R.string.sms_send_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newMessageFromSendtoIsQueuedAndOpensItsConversation() throws Exception {
        String office = "051265001234";
        Intent sendto = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + office))
                .putExtra("sms_body", "你好");
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class,
                sendto).create().get();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateMessageActivity.class.getName(), next.getComponent().getClassName());
        CreateMessageActivity activity = Robolectric.buildActivity(CreateMessageActivity.class, next)
                .setup().get();
        assertEquals("你好", ((EditText) activity.findViewById(R.id.sms_msg_editor)).getText()
                .toString());
        activity.findViewById(R.id.sms_send_button).performClick();
        assertEquals(1, count("type=6 AND body='你好' AND address='" + office + "'"));
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposeMessageActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals(office, compose.getStringExtra("phone_number"));
        assertTrue(activity.isFinishing());
        // the conversation of a landline no contact has is titled with its place
        ComposeMessageActivity conversation = Robolectric.buildActivity(ComposeMessageActivity.class,
                compose).setup().get();
        assertEquals("江苏苏州", text(conversation.findViewById(R.id.secure_title), R.id.subtitle_text));

        CreateMessageActivity empty = Robolectric.buildActivity(CreateMessageActivity.class)
                .setup().get();
        ((EditText) empty.findViewById(R.id.sms_msg_editor)).setText("没有收件人");
        empty.findViewById(R.id.sms_send_button).performClick();
        assertEquals("请输入收信人的手机号!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("type=6"));

        // the recipient picked from the picker's contacts page
        contact("李四", "13900139000");
        empty.findViewById(R.id.sms_contact_icon).performClick();
        Intent pick = shadowOf(empty).getNextStartedActivityForResult().intent;
        assertEquals(RecipientListActivity.class.getName(), pick.getComponent().getClassName());
        // its contacts page alone: Robolectric's SDK 35 cannot run the picker's activity group
        final ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class)
                .setup().get();
        waitFor(() -> contacts.getListAdapter().getCount() == 1);
        // (the loaded contacts come checked)
        contacts.findViewById(R.id.btnAdd).performClick();
        shadowOf(empty).receiveResult(pick, shadowOf(contacts).getResultCode(),
                shadowOf(contacts).getResultIntent());
        empty.findViewById(R.id.sms_send_button).performClick();
        assertEquals(1, count("type=6 AND address='13900139000'"));
    }

    /** Text sent to a number that has a conversation opens there, and is not kept as a new message's draft. */
    @Test
    public void textForANumberWithAConversationOpensThere() throws Exception {
        sms(ZHANG, "在吗", 1, 0, System.currentTimeMillis());
        CreateMessageActivity create = Robolectric.buildActivity(CreateMessageActivity.class, new Intent(
                Intent.ACTION_SENDTO, Uri.parse("smsto:" + ZHANG)).putExtra("sms_body", "你好")).setup().get();
        ComposeMessageActivity conversation = Robolectric.buildActivity(ComposeMessageActivity.class,
                shadowOf(create).getNextStartedActivity()).setup().get();
        assertEquals("你好", ((EditText) conversation.findViewById(R.id.message_edit)).getText().toString());
        CreateMessageActivity next = Robolectric.buildActivity(CreateMessageActivity.class).setup().get();
        assertEquals("", ((EditText) next.findViewById(R.id.sms_msg_editor)).getText().toString());
    }

    /** The recipient removed before sending is left out of the conversation the message joins. */
    @Test
    public void aRemovedRecipientIsLeftOutOfTheMessagesConversation() throws Exception {
        String office = "051265001234";
        String li = "13900139000";
        CreateMessageActivity activity = Robolectric.buildActivity(CreateMessageActivity.class,
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + office))).setup().get();
        com.belvatro.safe.sms.view.RecipientEditor editor =
                (com.belvatro.safe.sms.view.RecipientEditor) activity.findViewById(R.id.predefined_recipient);
        editor.removeLastRecipient(); // marks the chip
        editor.removeLastRecipient(); // and takes it away
        contact("李四", li);
        activity.findViewById(R.id.sms_contact_icon).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        final ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class)
                .setup().get();
        waitFor(() -> contacts.getListAdapter().getCount() == 1);
        contacts.findViewById(R.id.btnAdd).performClick();
        shadowOf(activity).receiveResult(pick, shadowOf(contacts).getResultCode(),
                shadowOf(contacts).getResultIntent());
        ((EditText) activity.findViewById(R.id.sms_msg_editor)).setText("改约周六");
        activity.findViewById(R.id.sms_send_button).performClick();

        assertEquals(0, count("address='" + office + "'"));
        Cursor c = resolver.query(Uri.parse("content://sms"), new String[] { "thread_id" },
                "address=?", new String[] { li }, null);
        c.moveToFirst();
        long filed = c.getLong(0);
        c.close();
        assertEquals(sms(li, "好的", 1, 1, System.currentTimeMillis()), filed);
    }

    /** A GSM SMS-DELIVER PDU from a national number, with UCS2 text. */
    private static byte[] deliverPdu(String from, String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { 0x00, 0x04, (byte) from.length(), (byte) 0x81 });
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        out.write(new byte[] { 0x00, 0x08, 0x52, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00 });
        byte[] ud = text.getBytes("UTF-16BE");
        out.write(ud.length);
        out.write(ud);
        return out.toByteArray();
    }

    @Test
    public void incomingMessageIsNotifiedAndAnsweredOverTheLockScreen() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(context.getPackageName());
        AppPrefs.setOptionThreeEnabled(context, true);
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
                .setKeyguardLocked(true);
        Intent delivered = new Intent("android.provider.Telephony.SMS_DELIVER")
                .setPackage(context.getPackageName()).putExtra("format", "3gpp")
                .putExtra("pdus", new Object[] { deliverPdu(ZHANG, "到家了吗") });
        context.sendOrderedBroadcast(delivered, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count("type=1 AND read=0 AND body='到家了吗'"));

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!NotifyUnReadSmsService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(NotifyUnReadSmsService.class, service).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        boolean unreadShown = false;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            unreadShown |= "1条未读短信".equals(String.valueOf(shadowOf(n).getContentTitle()));
        }
        assertTrue(unreadShown);
        Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KeyguardSmsActivity.class.getName(), popup.getComponent().getClassName());

        KeyguardSmsActivity activity = Robolectric.buildActivity(KeyguardSmsActivity.class, popup)
                .setup().get();
        EditText reply = KeyguardSmsActivity.getReplyEdit(activity);
        View box = (View) reply.getParent();
        assertEquals("到家了吗", text(box.getRootView(), R.id.scrollview_textbox));
        reply.setText("到了");
        box.findViewById(R.id.send_button).performClick();
        assertEquals(1, count("type=6 AND body='到了' AND address='" + ZHANG + "'"));
        assertEquals(0, count("read=0"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteConfirmationRemovesTheGivenMessages() throws Exception {
        Uri kept = resolver.insert(Uri.parse("content://sms/inbox"), values(ZHANG, "留着"));
        resolver.insert(Uri.parse("content://sms/inbox"), values("10690000", "中奖了"));
        // the sender was just blacklisted: the inbox scan asks to delete what the lists now block
        ContentValues black = new ContentValues();
        black.put("phone_number", "10690000");
        resolver.insert(BlacklistUris.CONTENT_URI, black);
        Robolectric.buildService(DelUnHarassFilterService.class).create().startCommand(0, 1);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DelUnHarassFilterActivity.class.getName(), intent.getComponent().getClassName());
        final DelUnHarassFilterActivity activity = Robolectric.buildActivity(
                DelUnHarassFilterActivity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(1, count(null));
        assertEquals(1, count("_id=" + kept.getLastPathSegment()));
    }

    @Test
    public void settingsSwitchTheLockScreenPopupAndSignTheMessagesSent() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(context.getPackageName());
        SmsSetActivity activity = Robolectric.buildActivity(SmsSetActivity.class).setup().get();
        View popupRow = activity.findViewById(R.id.sms_constraint_option_three_row)
                .findViewById(R.id.item_checkbox);
        popupRow.performClick();
        assertTrue(AppPrefs.isOptionThreeEnabled(context));
        assertTrue(((CheckBox) popupRow.findViewById(R.id.checkbox)).isChecked());

        View signatureRow = activity.findViewById(R.id.sms_constraint_signature_row)
                .findViewById(R.id.item_checkbox);
        signatureRow.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.signature_edit_text)).setText("小明\n\n"); // pasted line breaks go
        dialog.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小明", text(signatureRow, R.id.text2));

        long thread = sms(ZHANG, "周末见", 6, 1, System.currentTimeMillis());
        Robolectric.buildService(SendMessageService.class, new Intent()
                .putExtra("conversation_id", Long.toString(thread))).create().startCommand(0, 1);
        waitFor(() -> count("type=2") == 1);
        assertEquals("周末见\n小明", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams()
                .getText());

        // the vibration row, off and then on, is what the SMS receiver reads when a message comes in
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        for (boolean on : new boolean[] { false, true }) {
            if (on) {
                activity.findViewById(R.id.sms_constraint_option_two_row)
                        .findViewById(R.id.item_checkbox).performClick();
            }
            context.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_DELIVER")
                    .setPackage(context.getPackageName()).putExtra("format", "3gpp")
                    .putExtra("pdus", new Object[] { deliverPdu(ZHANG, "在吗") }), null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(on, shadowOf(vibrator).isVibrating());
        }

        // the ringtone row on, no sound picked: a message that comes in plays the default sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo());
        activity.findViewById(R.id.sms_constraint_option_one_row).findViewById(R.id.item_checkbox)
                .performClick();
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(
                AudioManager.STREAM_RING, 5, 0);
        context.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_DELIVER")
                .setPackage(context.getPackageName()).putExtra("format", "3gpp")
                .putExtra("pdus", new Object[] { deliverPdu(ZHANG, "响铃") }), null);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = null;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication())
                .getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof AgjSmsReceiver) {
                player = ReflectionHelpers.getField(w.broadcastReceiver, "player");
            }
        }
        assertTrue(player.isPlaying());
    }
}

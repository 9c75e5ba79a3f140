package com.belvatro.safe.backup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.stub.server.BackupEndpoints;
import com.belvatro.stub.server.StubServer;
import com.belvatro.stub.telephony.CallLogStandIn;
import com.belvatro.stub.telephony.ContactsStandIn;
import com.belvatro.stub.telephony.TelephonyStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

import unnamed.AlertDialog;
import unnamed.FileUtils;
import unnamed.SyncManager;

/** What the backup tests share: the phone's stores, the server stand-in, and driving the screens. */
class BackupTestSupport {
    final Application app = RuntimeEnvironment.getApplication();

    void setUpStores() {
        StubServer.start();
        BackupEndpoints.accounts.clear();
        BackupEndpoints.sentSms.clear();
        TelephonyStandIn.reset();
        ContactsStandIn.reset();
        for (String authority : TelephonyStandIn.AUTHORITIES) {
            Robolectric.setupContentProvider(TelephonyStandIn.class, authority);
        }
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsStandIn.AUTHORITY);
        Robolectric.setupContentProvider(CallLogStandIn.class, CallLogStandIn.AUTHORITY);
        SyncManager.prepared = false;
        SyncManager.sessionUrl = null;
        FileUtils.delete(SyncManager.TEMP_DIR);
        app.getContentResolver().delete(unnamed.LogsContract.CONTENT_URI, null, null);
    }

    /** Opens the backup area from the hub's entry (the program's main screen), and returns the screen. */
    BackUpMainView openMain() {
        MainPageActivity hub = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ViewGroup entries = (ViewGroup) hub.findViewById(R.id.hub_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (hub.getString(R.string.backup_main_title).contentEquals(((Button) entries.getChildAt(i)).getText())) {
                entries.getChildAt(i).performClick();
            }
        }
        BackUpMainView main = follow(hub, BackUpMainView.class);
        Dialog gift = ShadowDialog.getLatestDialog();
        if (gift != null) gift.dismiss();
        return main;
    }

    /** Taps a row of the screen's list and opens the screen it starts. */
    <T extends Activity> T tapRow(Activity screen, int row, Class<T> next) {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(row);
        return follow(screen, next);
    }

    <T extends Activity> T follow(Activity screen, Class<T> next) {
        Intent started = shadowOf(screen).getNextStartedActivity();
        if (started == null || !next.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + next.getSimpleName() + ", got " + started);
        }
        return Robolectric.buildActivity(next, started).setup().get();
    }

    /** Presses a button of the alert shown last. */
    void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (the screens' work runs on threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** An SMS arriving on the phone (as the harassment tests deliver it). */
    void deliverSms(String from, String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { 0x00, 0x04, (byte) from.length(), (byte) 0x81 });
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            out.write((Character.digit(digits.charAt(i + 1), 16) << 4) | Character.digit(digits.charAt(i), 16));
        }
        out.write(new byte[] { 0x00, 0x08, 0x52, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00 });
        byte[] ud = text.getBytes("UTF-16BE");
        out.write(ud.length);
        out.write(ud);
        Intent sms = new Intent("android.provider.Telephony.SMS_DELIVER").setPackage(app.getPackageName());
        sms.putExtra("pdus", new Object[] { out.toByteArray() });
        sms.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
        idle();
    }

    /** An account the server knows (registered with this password). */
    void serverAccount(String user, String password) {
        BackupEndpoints.Account a = new BackupEndpoints.Account();
        a.param = SyncManager.sign(user, password);
        BackupEndpoints.accounts.put(user, a);
    }

    void contact(String name, String number) {
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        v.put("data1", number);
        app.getContentResolver().insert(Uri.parse("content://com.android.contacts/data/phones"), v);
    }

    void sms(String address, String body, long date) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("date", date);
        v.put("type", 1);
        v.put("read", 1);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
    }

    int count(Uri uri) {
        android.database.Cursor c = app.getContentResolver().query(uri, null, null, null, null);
        int n = c == null ? 0 : c.getCount();
        if (c != null) c.close();
        return n;
    }

    static File[] localArchives() {
        File[] files = new File(SyncManager.TEMP_DIR).listFiles((dir, name) -> name.endsWith(".zip"));
        return files == null ? new File[0] : files;
    }
}

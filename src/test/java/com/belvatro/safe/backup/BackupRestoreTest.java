package com.belvatro.safe.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.belvatro.safe.R;
import com.belvatro.stub.server.BackupEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.AccountHandler;
import unnamed.AlertDialog;
import unnamed.AppPrefs;
import unnamed.LogsContract;

/** Backing up contacts, SMS and the call log to the account and the card, and restoring them. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest extends BackupTestSupport {
    static final String USER = "+8613800138000";
    static final Uri CONTACTS = Uri.parse("content://com.android.contacts/data/phones");
    static final Uri SMS = Uri.parse("content://sms");

    @Before
    public void setUp() {
        setUpStores();
        serverAccount(USER, "secret1");
        AccountHandler.saveAccount(app, "+86", "13800138000", "secret1", true);
        contact("张三", "13811112222");
        sms("10086", "话费余额10元", 1700000000000L);
        ContentValues call = new ContentValues();
        call.put("number", "13811112222");
        call.put("date", 1700000100000L);
        call.put("duration", 30);
        call.put("type", 1);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    /** Backs up with the select screen's buttons: 1 the card (first button), 2 the account (second). */
    BackUpSelectView backUp(int where) throws Exception {
        BackUpSelectView select = tapRow(openMain(), 1, BackUpSelectView.class);
        int logs = count(LogsContract.CONTENT_URI);
        select.findViewById(where == 1 ? R.id.btn_ok : R.id.btn_cancel).performClick();
        waitFor(() -> count(LogsContract.CONTENT_URI) == logs + 1);
        return select;
    }

    static Map<String, String> entries(byte[] zip) throws Exception {
        Map<String, String> out = new HashMap<>();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            out.put(e.getName(), b.toString("UTF-8"));
        }
        return out;
    }

    @Test
    public void backUpToTheAccountAndToTheCard() throws Exception {
        backUp(2);
        Map<String, String> stored = entries(BackupEndpoints.accounts.get(USER).backup);
        assertTrue(stored.get("contacts.json").contains("张三"));
        assertTrue(stored.get("sms.json").contains("话费余额10元"));
        assertTrue(stored.get("calllog.json").contains("1700000100000"));
        assertTrue(AppPrefs.getLastBackupTime(app) > 0);

        backUp(1);
        assertEquals(1, localArchives().length);
        assertTrue(entries(java.nio.file.Files.readAllBytes(localArchives()[0].toPath())).get("contacts.json")
                .contains("13811112222"));
        Cursor log = app.getContentResolver().query(LogsContract.CONTENT_URI, null, null, null, null);
        assertEquals(2, log.getCount());
        log.moveToFirst();
        assertEquals(0, log.getInt(log.getColumnIndex("type")));
        assertEquals(1, log.getInt(log.getColumnIndex("num1")));
        assertEquals(1, log.getInt(log.getColumnIndex("num2")));
        log.close();
    }

    @Test
    public void restoreFromTheAccountAndFromTheCard() throws Exception {
        backUp(2);
        backUp(1);
        app.getContentResolver().delete(CONTACTS, null, null);
        app.getContentResolver().delete(SMS, null, null);

        BackUpSelectView restore = tapRow(openMain(), 2, BackUpSelectView.class);
        restore.findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> count(LogsContract.CONTENT_URI) == 3);
        assertEquals(1, count(CONTACTS));
        assertEquals(1, count(SMS));
        assertEquals(1, count(CallLog.Calls.CONTENT_URI));

        app.getContentResolver().delete(CONTACTS, null, null);
        restore.findViewById(R.id.btn_ok).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> count(LogsContract.CONTENT_URI) == 4);
        assertEquals(1, count(CONTACTS));
        assertEquals(1, count(SMS));
        assertTrue(AppPrefs.getLastSyncTime(app) > 0);
    }

    /** The card's archive list, left with the back key and opened again after another backup, lists both. */
    @Test
    public void theArchiveListOpenedAgainListsTheNewArchive() throws Exception {
        backUp(1);
        BackUpSelectView restore = tapRow(openMain(), 2, BackUpSelectView.class);
        restore.findViewById(R.id.btn_ok).performClick();
        ShadowDialog.getLatestDialog().cancel();
        backUp(1);
        restore.findViewById(R.id.btn_ok).performClick();
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
    }

    @Test
    public void cloudRunsNeedAnAccountTheServerKnows() throws Exception {
        BackupEndpoints.accounts.clear();
        BackUpSelectView select = tapRow(openMain(), 1, BackUpSelectView.class);
        select.findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> app.getString(R.string.backup_err_login_refused)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(LogsContract.CONTENT_URI));

        AppPrefs.setAccountPassword(app, "");
        select = tapRow(openMain(), 1, BackUpSelectView.class);
        select.findViewById(R.id.btn_cancel).performClick();
        follow(select, BackUpLoginView.class);
    }
}

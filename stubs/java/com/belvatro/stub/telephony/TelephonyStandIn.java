package com.belvatro.stub.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's telephony provider (authorities "sms", "mms" and "mms-sms"), which
 * the host (Robolectric) does not have. It keeps messages, threads and canonical addresses in
 * SQLite with the platform's column names and URIs: content://sms[/box][/id],
 * content://mms[/box][/id], content://mms/part, content://mms-sms/conversations[/thread id],
 * content://mms-sms/threadID?recipient=.. and content://mms-sms/canonical-addresses. Tests and
 * the start command register one instance per authority; all of them share one database.
 */
public class TelephonyStandIn extends ContentProvider {
    public static final String[] AUTHORITIES = { "sms", "mms", "mms-sms" };

    private static final String[] SMS_BOXES = { "all", "inbox", "sent", "draft", "outbox", "failed",
            "queued" };
    private static final String[] MMS_BOXES = { "all", "inbox", "sent", "drafts", "outbox" };
    private static Helper helper;

    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "telephony_standin.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
                    + " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT,"
                    + " snippet_cs INTEGER DEFAULT 0, read INTEGER DEFAULT 1, type INTEGER DEFAULT 0,"
                    + " error INTEGER DEFAULT 0, has_attachment INTEGER DEFAULT 0, archived INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                    + " address TEXT, person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0,"
                    + " protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
                    + " type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT,"
                    + " service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0,"
                    + " seen INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, creator TEXT)");
            db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                    + " date INTEGER, date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0,"
                    + " m_id TEXT, sub TEXT, sub_cs INTEGER, ct_t TEXT, ct_l TEXT, exp INTEGER,"
                    + " m_cls TEXT, m_type INTEGER, v INTEGER, m_size INTEGER, pri INTEGER, rr INTEGER,"
                    + " d_rpt INTEGER, locked INTEGER DEFAULT 0, st INTEGER, tr_id TEXT,"
                    + " text_only INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1,"
                    + " creator TEXT)");
            db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER,"
                    + " contact_id INTEGER, address TEXT, type INTEGER, charset INTEGER)");
            db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0,"
                    + " ct TEXT, name TEXT, chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT,"
                    + " ctt_s INTEGER, ctt_t TEXT, _data TEXT, text TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase db() {
        synchronized (TelephonyStandIn.class) {
            if (helper == null) {
                helper = new Helper(getContext().getApplicationContext());
            }
            return helper.getWritableDatabase();
        }
    }

    /** Forgets the shared database helper, so that a new application gets a fresh store. */
    public static synchronized void reset() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
    }

    private static int boxIndex(String[] boxes, String segment) {
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].equals(segment)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isNumber(String s) {
        return s != null && s.matches("\\d+");
    }

    /** where clause of a message URI: its box (if any) and its id (if any), ANDed with the caller's. */
    private static String messageWhere(List<String> seg, String[] boxes, String boxColumn, String where) {
        StringBuilder w = new StringBuilder();
        for (int i = 1; i < seg.size(); i++) {
            String s = seg.get(i);
            if (isNumber(s)) {
                append(w, "_id=" + s);
            } else {
                int box = boxIndex(boxes, s);
                if (box > 0) {
                    append(w, boxColumn + "=" + box);
                }
            }
        }
        if (!TextUtils.isEmpty(where)) {
            append(w, "(" + where + ")");
        }
        return w.length() == 0 ? null : w.toString();
    }

    private static void append(StringBuilder w, String term) {
        if (w.length() > 0) {
            w.append(" AND ");
        }
        w.append(term);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String authority = uri.getAuthority();
        List<String> seg = new ArrayList<String>(uri.getPathSegments());
        seg.add(0, authority);
        SQLiteDatabase db = db();
        Cursor c;
        if ("sms".equals(authority)) {
            c = db.query("sms", projection, messageWhere(seg, SMS_BOXES, "type", selection),
                    selectionArgs, null, null, sortOrder);
        } else if ("mms".equals(authority)) {
            if (seg.size() > 1 && "part".equals(seg.get(1))) {
                String w = seg.size() > 2 ? "_id=" + Long.parseLong(seg.get(2)) : selection;
                c = db.query("part", projection, w, seg.size() > 2 ? null : selectionArgs, null, null,
                        sortOrder);
            } else if (seg.size() > 2 && "part".equals(seg.get(2))) {
                c = db.query("part", projection, "mid=" + Long.parseLong(seg.get(1)), null, null,
                        null, sortOrder);
            } else if (seg.size() > 2 && "addr".equals(seg.get(2))) {
                c = db.query("addr", projection, "msg_id=" + Long.parseLong(seg.get(1)), null, null,
                        null, sortOrder);
            } else {
                c = db.query("pdu", projection, messageWhere(seg, MMS_BOXES, "msg_box", selection),
                        selectionArgs, null, null, sortOrder);
            }
        } else {
            String what = seg.size() > 1 ? seg.get(1) : "";
            if ("threadID".equals(what)) {
                List<String> recipients = uri.getQueryParameters("recipient");
                MatrixCursor mc = new MatrixCursor(new String[] { "_id" });
                mc.addRow(new Object[] { Long.valueOf(threadIdFor(db, recipients)) });
                c = mc;
            } else if ("canonical-addresses".equals(what) || "canonical-address".equals(what)) {
                String w = seg.size() > 2 ? "_id=" + Long.parseLong(seg.get(2)) : selection;
                c = db.query("canonical_addresses", projection, w, seg.size() > 2 ? null
                        : selectionArgs, null, null, sortOrder);
            } else if ("conversations".equals(what) && seg.size() > 2) {
                c = queryThreadMessages(db, Long.parseLong(seg.get(2)), projection, selection,
                        selectionArgs, sortOrder);
            } else {
                c = db.query("threads", projection, selection, selectionArgs, null, null, sortOrder);
            }
        }
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * The messages of one thread, SMS and MMS in one list: "transport_type" is "sms" or "mms",
     * every requested column the table lacks is NULL, and rows sort by the date in milliseconds
     * (MMS dates are kept in seconds, as on the phone).
     */
    private Cursor queryThreadMessages(SQLiteDatabase db, long threadId, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        if (projection == null) {
            projection = new String[] { "transport_type", "_id", "thread_id", "address", "body",
                    "date", "read", "type", "msg_box", "sub" };
        }
        String sms = select(db, "sms", "'sms'", "date", projection);
        String mms = select(db, "pdu", "'mms'", "date * 1000", projection);
        String where = "thread_id=" + threadId
                + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
        String order = sortOrder != null && sortOrder.toLowerCase().contains("desc")
                ? " DESC" : " ASC";
        String sql = "SELECT * FROM (" + sms + " FROM sms WHERE " + where + " UNION ALL " + mms
                + " FROM pdu WHERE " + where + ") ORDER BY normalized_date" + order;
        String[] args = null;
        if (selectionArgs != null) {
            args = new String[selectionArgs.length * 2];
            System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
            System.arraycopy(selectionArgs, 0, args, selectionArgs.length, selectionArgs.length);
        }
        return db.rawQuery(sql, args);
    }

    private static String select(SQLiteDatabase db, String table, String type, String date,
            String[] projection) {
        List<String> columns = new ArrayList<String>();
        Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (info.moveToNext()) {
            columns.add(info.getString(1));
        }
        info.close();
        StringBuilder sb = new StringBuilder("SELECT ");
        for (int i = 0; i < projection.length; i++) {
            String col = projection[i];
            if ("transport_type".equals(col)) {
                sb.append(type);
            } else if (columns.contains(col)) {
                sb.append(col);
            } else {
                sb.append("NULL");
            }
            sb.append(" AS ").append(col).append(", ");
        }
        sb.append(date).append(" AS normalized_date");
        return sb.toString();
    }

    /** The id of the thread with exactly these recipients, made (with their addresses) if new. */
    private static long threadIdFor(SQLiteDatabase db, List<String> recipients) {
        List<Long> ids = new ArrayList<Long>();
        for (String address : recipients) {
            Cursor c = db.query("canonical_addresses", new String[] { "_id" }, "address=?",
                    new String[] { address }, null, null, null);
            long id;
            if (c.moveToFirst()) {
                id = c.getLong(0);
            } else {
                ContentValues v = new ContentValues();
                v.put("address", address);
                id = db.insert("canonical_addresses", null, v);
            }
            c.close();
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        java.util.Collections.sort(ids);
        String recipientIds = TextUtils.join(" ", ids);
        Cursor c = db.query("threads", new String[] { "_id" }, "recipient_ids=?",
                new String[] { recipientIds }, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("recipient_ids", recipientIds);
        v.put("date", System.currentTimeMillis());
        v.put("type", ids.size() > 1 ? 1 : 0);
        return db.insert("threads", null, v);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String authority = uri.getAuthority();
        List<String> seg = new ArrayList<String>(uri.getPathSegments());
        seg.add(0, authority);
        SQLiteDatabase db = db();
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        long id;
        if ("sms".equals(authority)) {
            int box = seg.size() > 1 ? boxIndex(SMS_BOXES, seg.get(1)) : -1;
            if (box > 0) {
                v.put("type", box);
            }
            if (!v.containsKey("type")) {
                v.put("type", 1);
            }
            if (!v.containsKey("date")) {
                v.put("date", System.currentTimeMillis());
            }
            Long threadId = v.getAsLong("thread_id");
            if (threadId == null || threadId <= 0) {
                List<String> one = new ArrayList<String>();
                one.add(v.getAsString("address") == null ? "" : v.getAsString("address"));
                v.put("thread_id", threadIdFor(db, one));
            }
            id = db.insert("sms", null, v);
            updateThread(db, v.getAsLong("thread_id"));
        } else if ("mms".equals(authority) && seg.size() > 2 && "part".equals(seg.get(2))) {
            v.put("mid", Long.parseLong(seg.get(1)));
            id = db.insert("part", null, v);
        } else if ("mms".equals(authority) && seg.size() > 2 && "addr".equals(seg.get(2))) {
            v.put("msg_id", Long.parseLong(seg.get(1)));
            id = db.insert("addr", null, v);
        } else if ("mms".equals(authority)) {
            int box = seg.size() > 1 ? boxIndex(MMS_BOXES, seg.get(1)) : -1;
            if (box > 0) {
                v.put("msg_box", box);
            }
            if (!v.containsKey("date")) {
                v.put("date", System.currentTimeMillis() / 1000);
            }
            id = db.insert("pdu", null, v);
            if (v.getAsLong("thread_id") != null) {
                updateThread(db, v.getAsLong("thread_id"));
            }
        } else {
            return null;
        }
        notifyChange(authority);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String authority = uri.getAuthority();
        List<String> seg = new ArrayList<String>(uri.getPathSegments());
        seg.add(0, authority);
        SQLiteDatabase db = db();
        String table;
        String where;
        if ("sms".equals(authority)) {
            table = "sms";
            where = messageWhere(seg, SMS_BOXES, "type", selection);
        } else if ("mms".equals(authority)) {
            table = "pdu";
            where = messageWhere(seg, MMS_BOXES, "msg_box", selection);
        } else if (seg.size() > 2 && "conversations".equals(seg.get(1))) {
            long thread = Long.parseLong(seg.get(2));
            int n = db.update("sms", values, "thread_id=" + thread
                    + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")"), selectionArgs);
            updateThread(db, thread);
            notifyChange("sms");
            return n;
        } else {
            return 0;
        }
        List<Long> threads = threadsOf(db, table, where, selectionArgs);
        int n = db.update(table, values, where, selectionArgs);
        threads.addAll(threadsOf(db, table, where, selectionArgs));
        for (Long t : threads) {
            updateThread(db, t);
        }
        if (n > 0) {
            notifyChange(authority);
        }
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String authority = uri.getAuthority();
        List<String> seg = new ArrayList<String>(uri.getPathSegments());
        seg.add(0, authority);
        SQLiteDatabase db = db();
        int n = 0;
        List<Long> threads = new ArrayList<Long>();
        if ("sms".equals(authority)) {
            String where = messageWhere(seg, SMS_BOXES, "type", selection);
            threads = threadsOf(db, "sms", where, selectionArgs);
            n = db.delete("sms", where, selectionArgs);
        } else if ("mms".equals(authority)) {
            String where = messageWhere(seg, MMS_BOXES, "msg_box", selection);
            threads = threadsOf(db, "pdu", where, selectionArgs);
            n = db.delete("pdu", where, selectionArgs);
        } else if (seg.size() > 1 && "conversations".equals(seg.get(1))) {
            String where = seg.size() > 2 ? "thread_id=" + Long.parseLong(seg.get(2)) : null;
            if (!TextUtils.isEmpty(selection)) {
                where = (where == null ? "" : where + " AND ") + "(" + selection + ")";
            }
            threads = threadsOf(db, "sms", where, selectionArgs);
            threads.addAll(threadsOf(db, "pdu", where, selectionArgs));
            n = db.delete("sms", where, selectionArgs) + db.delete("pdu", where, selectionArgs);
        }
        for (Long t : threads) {
            updateThread(db, t);
        }
        if (n > 0) {
            notifyChange("sms");
            notifyChange("mms");
        }
        return n;
    }

    private static List<Long> threadsOf(SQLiteDatabase db, String table, String where, String[] args) {
        List<Long> list = new ArrayList<Long>();
        Cursor c = db.query(true, table, new String[] { "thread_id" }, where, args, null, null, null,
                null);
        while (c.moveToNext()) {
            list.add(c.getLong(0));
        }
        c.close();
        return list;
    }

    /** Recounts one thread from its messages: date, count, snippet, read and error; drops it when empty. */
    private static void updateThread(SQLiteDatabase db, Long threadId) {
        if (threadId == null) {
            return;
        }
        String t = String.valueOf(threadId);
        long smsCount = count(db, "SELECT COUNT(*) FROM sms WHERE thread_id=? AND type<>3", t);
        long mmsCount = count(db, "SELECT COUNT(*) FROM pdu WHERE thread_id=? AND msg_box<>3", t);
        long drafts = count(db, "SELECT COUNT(*) FROM sms WHERE thread_id=? AND type=3", t)
                + count(db, "SELECT COUNT(*) FROM pdu WHERE thread_id=? AND msg_box=3", t);
        if (smsCount + mmsCount + drafts == 0) {
            db.delete("threads", "_id=" + threadId, null);
            return;
        }
        ContentValues v = new ContentValues();
        v.put("message_count", smsCount + mmsCount);
        v.put("read", count(db, "SELECT COUNT(*) FROM sms WHERE thread_id=? AND read=0", t)
                + count(db, "SELECT COUNT(*) FROM pdu WHERE thread_id=? AND read=0", t) > 0 ? 0 : 1);
        v.put("error", count(db, "SELECT COUNT(*) FROM sms WHERE thread_id=? AND type=5", t) > 0 ? 1 : 0);
        Cursor c = db.rawQuery("SELECT date, body, 0 FROM sms WHERE thread_id=? UNION ALL"
                + " SELECT date * 1000, sub, sub_cs FROM pdu WHERE thread_id=? ORDER BY 1 DESC LIMIT 1",
                new String[] { t, t });
        if (c.moveToFirst()) {
            v.put("date", c.getLong(0));
            v.put("snippet", c.getString(1));
            v.put("snippet_cs", c.getInt(2));
        }
        c.close();
        db.update("threads", v, "_id=" + threadId, null);
    }

    private static long count(SQLiteDatabase db, String sql, String arg) {
        Cursor c = db.rawQuery(sql, new String[] { arg });
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private void notifyChange(String authority) {
        getContext().getContentResolver().notifyChange(Uri.parse("content://" + authority + "/"), null);
        getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

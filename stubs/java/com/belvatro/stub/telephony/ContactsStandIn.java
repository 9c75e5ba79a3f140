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
import android.telephony.PhoneNumberUtils;

import java.util.List;

/**
 * Stand-in for the phone's contacts provider (authority "com.android.contacts"), which the host
 * (Robolectric) does not have: one table of contact phones (contact id, display name, number,
 * phone type). A phone is added by inserting display_name and data1 into
 * content://com.android.contacts/data/phones. Read through the platform's URIs:
 * data/phones (all phones), data/phones/filter/NUMBER and phone_lookup/NUMBER (the phones
 * matching a number), contacts (the people); data and photos are empty (no photos are kept).
 */
public class ContactsStandIn extends ContentProvider {
    public static final String AUTHORITY = "com.android.contacts";
    private static Helper helper;

    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "contacts_standin.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                    + " display_name TEXT, data1 TEXT, data2 INTEGER DEFAULT 2,"
                    + " last_time_contacted INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Forgets the shared database helper, so that a new application gets a fresh store. */
    public static synchronized void reset() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase db() {
        synchronized (ContactsStandIn.class) {
            if (helper == null) {
                helper = new Helper(getContext().getApplicationContext());
            }
            return helper.getWritableDatabase();
        }
    }

    private static final String PHONE_COLUMNS = "_id, _id AS row_id, contact_id, display_name,"
            + " data1, data1 AS number, display_name AS name, data2, data2 AS type,"
            + " last_time_contacted, 1 AS has_phone_number, 0 AS photo_id";

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<String> seg = uri.getPathSegments();
        String what = seg.isEmpty() ? "" : seg.get(0);
        String number = null;
        if ("phone_lookup".equals(what) && seg.size() >= 2) {
            number = seg.get(1);
        } else if (seg.size() >= 4 && "filter".equals(seg.get(2))) {
            number = seg.get(3);
        } else if ("data".equals(what) && seg.size() == 1
                || !seg.isEmpty() && "photo".equals(seg.get(seg.size() - 1))) {
            return new MatrixCursor(projection == null ? new String[] { "_id" } : projection);
        }
        String table = "(SELECT " + PHONE_COLUMNS + " FROM phones)";
        if ("phone_lookup".equals(what)) {
            table = "(SELECT contact_id AS _id, _id AS row_id, display_name, last_time_contacted,"
                    + " 1 AS has_phone_number, 0 AS photo_id, data1 AS number FROM phones)";
        } else if ("contacts".equals(what)) {
            table = "(SELECT contact_id AS _id, MIN(_id) AS row_id, display_name,"
                    + " 1 AS has_phone_number, 0 AS photo_id FROM phones GROUP BY contact_id)";
        }
        String where = selection;
        if (number != null) {
            StringBuilder ids = new StringBuilder("row_id IN (-1");
            Cursor c = db().query("phones", new String[] { "_id", "data1" }, null, null, null, null,
                    null);
            while (c.moveToNext()) {
                if (PhoneNumberUtils.compare(number, c.getString(1))) {
                    ids.append(',').append(c.getLong(0));
                }
            }
            c.close();
            ids.append(')');
            where = selection == null ? ids.toString() : "(" + selection + ") AND " + ids;
        }
        return db().query(table, projection, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        SQLiteDatabase db = db();
        long id = db.insert("phones", null, v);
        if (v.getAsLong("contact_id") == null) {
            ContentValues c = new ContentValues();
            c.put("contact_id", id);
            db.update("phones", c, "_id=" + id, null);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db().update("phones", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db().delete("phones", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

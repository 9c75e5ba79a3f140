/*
 * Exposes a SQLite "logs" table through a ContentProvider and routes each call by URI: the table
 * URI matches code 3 and a URI ending in a numeric id matches code 4. Queries on the whole table
 * always sort newest first by time. Insert adds a row and then calls query to find a cutoff time,
 * trimming older rows. Deletes and updates always notify observers of the URI, while insert
 * notifies only when a row id came back. The database helper is set in onCreate, which must run
 * before any other call.
 */
package com.belvatro.safe.backup;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import unnamed.BackUpDbHelper;
import unnamed.LogsContract;

/**
 * 
 * 云备份日志
 */
public class BackUpProvider extends ContentProvider {

	
	/**
	 * Null until onCreate assigns it from BackUpDbHelper.getInstance.
	 */
	private BackUpDbHelper dbHelper;
	 public static final UriMatcher URI_MATCHER;
     /**
      * Maps each exposed column to itself. A null projection in query yields these nine columns,
      * and a requested column missing here makes the builder throw, which query turns into a null
      * result.
      */
     public static HashMap PROJECTION_MAP;
     
     
     @Override
     public int delete(Uri uri, String where, String[] whereArgs) {
         SQLiteDatabase db = dbHelper.getWritableDatabase();
         int count = 0;
         // An unmatched URI deletes nothing and returns 0, but observers are still notified.
         switch (URI_MATCHER.match(uri)) {
             case 3:
                 count = db.delete("logs", where, whereArgs);
                 break;
             case 4:
                 // Segment 1 is the id from "logs/#", so ".../logs/7" gives "7". A caller's where
                 // is ANDed on, as in "_id=7 AND (type=?)".
                 String rowId = uri.getPathSegments().get(1);
                 count = db.delete("logs",
                         "_id=" + rowId
                                 + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                 break;
         }
         
         getContext().getContentResolver().notifyChange(uri, null);
         return count;
     }
     
     
	
	 @Override
	 public String getType(Uri uri) {
         switch (URI_MATCHER.match(uri)) {
             case 3:
                 return "vnd.android.cursor.dir/vnd.belvatro.loglist";
             case 4:
                 return "vnd.android.cursor.item/vnd.belvatro.loglist.listitem";
         }
         // Unmatched URIs have no MIME type.
         return null;
     }
	 
	 
	 
	 @Override
	 public Uri insert(Uri uri, ContentValues values) {

		 Uri resultUri = null;
		 SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case 3:
			long rowId = db.insert("logs", null, values);
			// db.insert returns -1 on failure, which leaves resultUri null, so nothing is notified
			// and null is returned.
			if (rowId > 0) {
				resultUri = ContentUris.withAppendedId(LogsContract.CONTENT_URI, rowId);
			}
			
			// 超过50条时，删除比第51条（按时间倒序）更早的日志
			Cursor cursor = query(LogsContract.CONTENT_URI, null, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 50) {
					// The query sorts by time DESC, so position 50 is the 51st newest row. With 53
					// rows, every row older than that row's time is deleted, while rows sharing
					// its time survive. This trim runs even when the insert failed.
					if (cursor.moveToPosition(50)) {
						long time = cursor.getLong(cursor.getColumnIndex("time"));
						String sql = "delete from logs where time<" + time;
						db.execSQL(sql);
					}
				}
				cursor.close();
			}
			break;
		}

		if (resultUri != null) {
			getContext().getContentResolver().notifyChange(resultUri, null);
		}
		return resultUri;
	}

	
	
	@Override
	public boolean onCreate() {
		dbHelper = BackUpDbHelper.getInstance(getContext());
		return true;
	}

	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String orderBy = null;
        switch (URI_MATCHER.match(uri)) {
            case 3:
                qb.setTables("logs");
                qb.setProjectionMap(PROJECTION_MAP);
                // The table URI ignores the caller's sortOrder, while the item URI keeps it.
                orderBy = "time DESC";
                break;
            case 4:
                qb.setTables("logs");
                qb.setProjectionMap(PROJECTION_MAP);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
        }
        try {
        	
        	String order = orderBy == null ? sortOrder : orderBy;
        	SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = qb.query(db, projection, selection, selectionArgs, null, null, order);
            
            // Registers the cursor for the notifyChange calls made by insert, update and delete.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        } catch (Exception e) {
        	// Closes a cursor that was opened if a later step, such as setNotificationUri, throws.
        	if (cursor != null && !cursor.isClosed()) {
        		cursor.close();
        	}
        	e.printStackTrace();
            return null;
        }
    }

	
	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		int count = 0;
		 SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case 3:
			count = db.update("logs", values, where, whereArgs);
			break;
		case 4:
			String rowId = uri.getPathSegments().get(1);
			// This is the same id-plus-where composition as in delete, for example "_id=7 AND
			// (time<?)".
			count = db.update("logs", values, "_id=" + rowId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
			break;
		}

		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	static {
		// Passing -1 (UriMatcher.NO_MATCH) makes unknown URIs match -1, which every switch in this
		// class skips.
		URI_MATCHER = new UriMatcher(-1);
        URI_MATCHER.addURI("com.belvatro.safe.BackUpDataProvider", "logs", 3);
        URI_MATCHER.addURI("com.belvatro.safe.BackUpDataProvider", "logs/#", 4);
        PROJECTION_MAP = new HashMap();
        PROJECTION_MAP.put("_id", "_id");
        PROJECTION_MAP.put("type", "type");
        PROJECTION_MAP.put("time", "time");
        PROJECTION_MAP.put("num1", "num1");
        PROJECTION_MAP.put("num2", "num2");
        PROJECTION_MAP.put("num3", "num3");
        PROJECTION_MAP.put("num4", "num4");
        PROJECTION_MAP.put("netdata", "netdata");
        PROJECTION_MAP.put("tlong", "tlong");
	}
}

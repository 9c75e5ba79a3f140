/*
 * Serves a numbers table and a labels table from a database helper captured in onCreate. Both the
 * "numbers" and "unumbers" paths reach the numbers table. They differ only in query's column map
 * and default order, and in the content URI that insert returns. A path ending in "/#" targets one
 * row by putting "_id=<id>" in front of any caller selection. The static projection maps let query
 * accept only listed column names. Delete and update notify the request URI, while insert notifies
 * the new row's URI.
 */
package com.belvatro.safe.provider;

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

import unnamed.LabelsContent;
import unnamed.NumbersContent;
import unnamed.NumberLabelDatabase;
import unnamed.UnumbersContent;

public class NumberLabelProvider extends ContentProvider {

	/**
	 * Assigned once in onCreate; every other method dereferences it, which relies on the framework
	 * calling onCreate before them.
	 */
	private NumberLabelDatabase dbHelper;

	public final static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Identity maps: with a projection map set, SQLiteQueryBuilder rejects requested columns not
	 * in the map, and a null projection selects all of the map's values.
	 */
	public static HashMap numbersProjectionMap;
	public static HashMap labelsProjectionMap;
	/**
	 * The four-column subset used for unumbers paths, so a null projection there yields only _id,
	 * number, type and time.
	 */
	public static HashMap numbersSimpleProjectionMap;

	static {
		// match codes: 1 numbers, 2 number item, 3 labels, 4 label item, 5 unumbers, 6 unumber item
		uriMatcher.addURI("com.belvatro.safe.NumberLabelProvider", "numbers", 1);
		uriMatcher.addURI("com.belvatro.safe.NumberLabelProvider", "numbers/#", 2);
		uriMatcher.addURI("com.belvatro.safe.NumberLabelProvider", "labels", 3);
		uriMatcher.addURI("com.belvatro.safe.NumberLabelProvider", "labels/#", 4);
		uriMatcher.addURI("com.belvatro.safe.NumberLabelProvider", "unumbers", 5);
		uriMatcher.addURI("com.belvatro.safe.NumberLabelProvider", "unumbers/#", 6);

		numbersProjectionMap = new HashMap();
		numbersProjectionMap.put("_id", "_id");
		numbersProjectionMap.put("number", "number");
		numbersProjectionMap.put("type", "type");
		numbersProjectionMap.put("time", "time");
		numbersProjectionMap.put("label", "label");
		numbersProjectionMap.put("area", "area");
		numbersProjectionMap.put("net", "net");
		numbersProjectionMap.put("channel", "channel");
		numbersProjectionMap.put("cName", "cName");
		numbersProjectionMap.put("cNameOld", "cNameOld");

		labelsProjectionMap = new HashMap();
		labelsProjectionMap.put("_id", "_id");
		labelsProjectionMap.put("name", "name");
		labelsProjectionMap.put("fid", "fid");
		labelsProjectionMap.put("time", "time");
		labelsProjectionMap.put("type", "type");

		numbersSimpleProjectionMap = new HashMap();
		numbersSimpleProjectionMap.put("_id", "_id");
		numbersSimpleProjectionMap.put("number", "number");
		numbersSimpleProjectionMap.put("type", "type");
		numbersSimpleProjectionMap.put("time", "time");
	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.delete("numbers", where,
					selectionArgs);
			break;
		case 5:
			count = db.delete("numbers", where,
					selectionArgs);
			break;
		case 2:
			// For "numbers/12" the segments are ["numbers", "12"], so the id is "12". With where
			// "type=?" the clause becomes "_id=12 AND (type=?)". The "#" pattern guarantees the
			// segment is digits.
			String id = uri.getPathSegments().get(1);
			count = db.delete(
					"numbers",
					"_id"
							+ '='
							+ id
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), selectionArgs);
			break;
		case 6:
			// Same as the numbers item case, since unumbers rows live in the numbers table.
			String unumberId = uri.getPathSegments().get(1);
			count = db.delete(
					"numbers",
					"_id"
							+ '='
							+ unumberId
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), selectionArgs);
			break;
		case 3:
			count = db.delete("labels", where,
					selectionArgs);
			break;
		case 4:
			String labelId = uri.getPathSegments().get(1);
			count = db.delete(
					"labels",
					"_id"
							+ '='
							+ labelId
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), selectionArgs);
			break;
		}

		// Runs for every URI, including unmatched ones, where count stays 0 and nothing was
		// deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/vnd.belvatro.numberlists";
		case 2:
			return "vnd.android.cursor.item/vnd.belvatro.numbers.listitem";
		case 3:
			return "vnd.android.cursor.dir/vnd.belvatro.labels";
		case 4:
			return "vnd.android.cursor.item/vnd.belvatro.labels.listitem";
        case 5:
            return "vnd.android.cursor.dir/vnd.belvatro.unumberlists";
        case 6:
            return "vnd.android.cursor.item/vnd.belvatro.unumbers.listitem";            
		}
		// Unmatched URIs have no type.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id = 0;
		Uri usrUri = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			id = db.insert("numbers", null, values);
			if (id > 0) {
				// The returned URI is built from the content class constant of the matched kind,
				// not from the request URI; item URIs cannot be inserted into and return null.
				usrUri = ContentUris.withAppendedId(NumbersContent.CONTENT_URI,
						id);
			}
			break;
		case 5:
            id = db.insert("numbers", null, values);
            if (id > 0) {
                // The row is stored in numbers, but its id is appended to the unumbers constant,
                // so callers get a unumbers item URI.
                usrUri = ContentUris.withAppendedId(UnumbersContent.CONTENT_URI,
                        id);
            }
            break;	            
		case 3:
			id = db.insert("labels", null, values);
			if (id > 0) {
				usrUri = ContentUris.withAppendedId(LabelsContent.CONTENT_URI,
						id);
			}
			break;
		}
		// Only a successful insert notifies, and the notification goes to the new item URI rather
		// than the collection that was passed in.
		if (usrUri != null)
			getContext().getContentResolver().notifyChange(usrUri, null);
		return usrUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = NumberLabelDatabase.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sort) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String orderBy = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setTables("numbers");
			qb.setProjectionMap(numbersProjectionMap);
			// Collection paths force their own order and ignore the caller's sort; item paths
			// leave orderBy null so the caller's sort applies.
			orderBy = "time DESC";
			break;
		case 5:
			qb.setTables("numbers");
			qb.setProjectionMap(numbersSimpleProjectionMap);
			orderBy = "time ASC";
			break;
		case 2:
			qb.setTables("numbers");
			qb.setProjectionMap(numbersProjectionMap);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		case 6:
			qb.setTables("numbers");
			qb.setProjectionMap(numbersSimpleProjectionMap);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;			
		case 3:
			qb.setTables("labels");
			qb.setProjectionMap(labelsProjectionMap);
			orderBy = "_id ASC"; 
			break;
		case 4:
			qb.setTables("labels");
			qb.setProjectionMap(labelsProjectionMap);
			qb.appendWhere("_id" + "="    + uri.getPathSegments().get(1));
			break;
		default:
			break;
		}
		// The caller's sort is used only when the matched case chose no order.
		if (orderBy == null)
			orderBy = sort;
		// A writable handle is opened even for reads.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = null;
		try
		{		
			c = qb.query(db, projection, selection,
					selectionArgs, null, null, orderBy);
			// Registers the request URI, so a later notifyChange on it from the write methods
			// signals this cursor.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		catch(Exception e)
		{
			// Failures, such as an unmapped column name raising IllegalArgumentException, are
			// printed and give a null cursor.
			e.printStackTrace();
			if(c != null && !c.isClosed())
			{
				c.close();
			}
			c = null;
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.update("numbers", values, where,
					selectionArgs);
			break;
		case 5:
            count = db.update("numbers", values, where,
                    selectionArgs);
            break;		    
		case 2:
			String NUMBERSID = uri.getPathSegments().get(1);
			count = db.update("numbers",
					values,
					"_id"
							+ '='
							+ NUMBERSID
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), selectionArgs);
			break;
		case 6:
			String UNUMBERSID = uri.getPathSegments().get(1);
			count = db.update("numbers",
					values,
					"_id"
							+ '='
							+ UNUMBERSID
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), selectionArgs);
			break;
		case 3:
			count = db.update("labels", values, where,
					selectionArgs);
			break;
		case 4:
			String LABELSID = uri.getPathSegments().get(1);
			count = db
					.update("labels",
							values,
							"_id"
									+ '='
									+ LABELSID
									+ (!TextUtils.isEmpty(where) ? " AND ("
											+ where + ')' : ""), selectionArgs);
			break;
		}
		// Notifies even for unmatched URIs, where count stays 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}

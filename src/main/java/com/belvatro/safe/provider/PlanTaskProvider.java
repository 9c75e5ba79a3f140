/*
 * Serves a plan table and a logs table from a database obtained through its helper's singleton on
 * every call, so onCreate does nothing. Collection paths address a whole table. A path ending in a
 * numeric id limits the operation to that row by putting "_id=<id>" in front of any caller
 * selection. Each insert into logs also deletes logs whose date is more than 30 days before now.
 * Query orders plans by time ascending and logs by date descending unless a single item is
 * requested, in which case the caller's sort applies.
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

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import unnamed.LogsContent;
import unnamed.PlanContent;
import unnamed.PlanTaskDatabase;

public class PlanTaskProvider extends ContentProvider {

	public final static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Identity maps for SQLiteQueryBuilder: 17 plan columns and 4 log columns. Names outside a map
	 * are rejected, and a null projection returns all mapped columns.
	 */
	public static HashMap planProjectionMap;
	public static HashMap logsProjectionMap;

	static {
		// match codes: 1 plans, 2 plan item, 3 logs, 4 log item
		uriMatcher.addURI("com.belvatro.safe.PlanTaskProvider", "plan",
				1);
		uriMatcher.addURI("com.belvatro.safe.PlanTaskProvider", "plan/#",
				2);
		uriMatcher.addURI("com.belvatro.safe.PlanTaskProvider", "logs", 3);
		uriMatcher.addURI("com.belvatro.safe.PlanTaskProvider", "logs/#",
				4);

		planProjectionMap = new HashMap();
		planProjectionMap.put("_id", "_id");
		planProjectionMap.put("name", "name");
		planProjectionMap.put("type", "type");
		planProjectionMap.put("time", "time");
		planProjectionMap.put("repeat", "repeat");
		planProjectionMap.put("date", "date");
		planProjectionMap.put("week", "week");
		planProjectionMap.put("month", "month");
		planProjectionMap.put("edata1", "edata1");
		planProjectionMap.put("edata2", "edata2");
		planProjectionMap.put("edata3", "edata3");
		planProjectionMap.put("end_time", "end_time");
		planProjectionMap.put("last_time", "last_time");
		planProjectionMap.put("last_type", "last_type");
		planProjectionMap.put("function_type", "function_type");
		planProjectionMap.put("last_statue", "last_statue");
		planProjectionMap.put("status", "status");

		logsProjectionMap = new HashMap();
		logsProjectionMap.put("_id", "_id");
		logsProjectionMap.put("content", "content");
		logsProjectionMap.put("date", "date");
		logsProjectionMap.put("type", "type");
	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		SQLiteDatabase db = PlanTaskDatabase.getInstance(
				getContext()).getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.delete("plan", where,
					selectionArgs);
			break;
		case 2:
			// For "plan/5" with where "status=?" the clause becomes "_id=5 AND (status=?)"; the
			// "#" pattern ensures the id segment is numeric.
			String id = uri.getPathSegments().get(1);
			count = db.delete(
					"plan",
					"_id"
							+ '='
							+ id
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), selectionArgs);
			break;
		case 3:
			count = db.delete("logs", where,
					selectionArgs);
			break;
		case 4:
			String logId = uri.getPathSegments().get(1);
			count = db.delete(
					"logs",
					"_id"
							+ '='
							+ logId
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), selectionArgs);
			break;
		}

		// Sent for every call, including unmatched URIs, where count stays 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/vnd.belvatro.planlist";
		case 2:
			return "vnd.android.cursor.item/vnd.belvatro.planlist.listitem";
		case 3:
			return "vnd.android.cursor.dir/vnd.belvatro.logs";
		case 4:
			return "vnd.android.cursor.item/vnd.belvatro.logs.logitem";
		}
		// Unmatched URIs have no type.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = PlanTaskDatabase.getInstance(
				getContext()).getWritableDatabase();
		long id = 0;
		Uri usrUri = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			id = db.insert("plan", null, values);
			if (id > 0) {
				// The returned URI uses the content class constant plus the new id; item paths
				// cannot be inserted into and return null.
				usrUri = ContentUris.withAppendedId(PlanContent.CONTENT_URI,
						id);
			}
			break;
		case 3:
			id = db.insert("logs", null, values);
			if (id > 0) {
				usrUri = ContentUris.withAppendedId(LogsContent.CONTENT_URI,
						id);
			}
			// keep only the last 30 days of logs
			Calendar calendar = Calendar.getInstance();   
			// The cutoff is now minus 30 calendar days, in epoch milliseconds, so the date column
			// must hold milliseconds for this comparison to mean anything.
			calendar.setTime(new Date(System.currentTimeMillis()));
			calendar.add(Calendar.DATE, -30);
			// The cutoff is concatenated as a plain number. The purge runs after every logs
			// insert, even when the insert returned -1, and a new row survives unless its own date
			// is older than the cutoff.
			db.execSQL("delete from " + "logs" + " where " + "date" 
					+ "<" + calendar.getTimeInMillis());
			
			break;
		}
		// Only a successful insert notifies, and the new item URI is notified rather than the
		// collection.
		if (usrUri != null) {
			getContext().getContentResolver().notifyChange(usrUri, null);
		}
		return usrUri;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sort) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String orderBy = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setTables("plan");
			qb.setProjectionMap(planProjectionMap);
			// The fixed order overrides any caller sort for the plan collection.
			orderBy = "time ASC";
			break;
		case 2:
			qb.setTables("plan");
			qb.setProjectionMap(planProjectionMap);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		case 3:
			qb.setTables("logs");
			qb.setProjectionMap(logsProjectionMap);
			// Newest logs first; like plans, this ignores the caller's sort.
			orderBy = "date DESC";
			break;
		case 4:
			qb.setTables("logs");
			qb.setProjectionMap(logsProjectionMap);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		default:
			break;
		}
		Cursor c = null;
		try{
			// Item paths and unmatched URIs fall back to the caller's sort.
			if (orderBy == null) {
				orderBy = sort;
			}
			SQLiteDatabase db = PlanTaskDatabase.getInstance(
					getContext()).getWritableDatabase();

			c = qb.query(db, projection, selection, selectionArgs, null, null,
					orderBy);
			// Ties the cursor to the request URI, so notifyChange from the write methods on that
			// URI signals it.
			c.setNotificationUri(getContext().getContentResolver(), uri);			
		}
		catch(Exception e)
		{
			// If qb.query throws, c is still null, and that null is what the caller receives.
			e.printStackTrace();
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] selectionArgs) {
		SQLiteDatabase db = PlanTaskDatabase.getInstance(
				getContext()).getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.update("plan", values, where,
					selectionArgs);
			break;
		case 2:
			String PLANID = uri.getPathSegments().get(1);
			count = db.update("plan", values,
					"_id"
							+ '='
							+ PLANID
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), selectionArgs);
			break;
		case 3:
			count = db.update("logs", values, where,
					selectionArgs);
			break;
		case 4:
			String LOGSID = uri.getPathSegments().get(1);
			count = db
					.update("logs",
							values,
							"_id"
									+ '='
									+ LOGSID
									+ (!TextUtils.isEmpty(where) ? " AND ("
											+ where + ')' : ""), selectionArgs);
			break;
		}
		// Notifies the request URI whether or not any row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}

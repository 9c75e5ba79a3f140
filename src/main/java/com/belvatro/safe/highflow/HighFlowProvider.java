/*
 * Exposes the SQLite table "highflow" through an Android content provider, so other components can
 * query, insert, update and delete its rows by URI. Each operation first matches the URI against
 * the one registered pattern, code 2, and throws IllegalArgumentException for anything else. Every
 * call gets the database from HighFlowDatabase.getInstance with the provider's context. Each write
 * then notifies observers of the given URI so that watching cursors can refresh.
 */
package com.belvatro.safe.highflow;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import unnamed.HighFlowDatabase;

public class HighFlowProvider extends ContentProvider {
	private static UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Only the bare "highflow" path maps to code 2, so a URI with an appended row id such as
		// .../highflow/5 gets NO_MATCH and is rejected.
		uriMatcher.addURI("com.belvatro.safe.providers.hight_flow_provider", "highflow", 2);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		switch (uriMatcher.match(uri)) {
			case 2:
				HighFlowDatabase dboper = HighFlowDatabase.getInstance(getContext());
				SQLiteDatabase db = dboper.getWritableDatabase();
				// A null where clause deletes every row; the returned count is the number of rows
				// removed.
				int nCount = db.delete("highflow", where, whereArgs);
				getContext().getContentResolver().notifyChange(uri, null);
				return nCount;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
			case 2:
				// The dir MIME type describes a set of rows, matching the single table-level URI.
				return "vnd.android.cursor.dir/com.belvatro.safe.resource";

			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (uriMatcher.match(uri)) {
			case 2:
				HighFlowDatabase dboper = HighFlowDatabase.getInstance(getContext());
				SQLiteDatabase db = dboper.getWritableDatabase();
				// "name" is the null-column hack, letting an empty ContentValues still insert a
				// row with name NULL; on failure insert returns -1, so the returned URI ends in
				// /-1.
				long nId = db.insert("highflow", "name", values);
				getContext().getContentResolver().notifyChange(uri, null);
				return ContentUris.withAppendedId(uri, nId);

			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
			case 2:
				SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
				sqlBuilder.setTables("highflow");
				try {
					HighFlowDatabase dboper = HighFlowDatabase.getInstance(getContext());
					SQLiteDatabase db = dboper.getReadableDatabase();
					cursor = sqlBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
				} catch (Exception e) {
					e.printStackTrace();
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
					cursor = null;
				}
				// Any exception while opening or querying leaves the caller with a null cursor
				// rather than a thrown exception.
				return cursor;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		switch (uriMatcher.match(uri)) {
			case 2:
				HighFlowDatabase dboper = HighFlowDatabase.getInstance(getContext());
				SQLiteDatabase db = dboper.getWritableDatabase();
				int nCount = db.update("highflow", values, where, whereArgs);
				// Observers are notified even when no row matched and nCount is 0.
				getContext().getContentResolver().notifyChange(uri, null);
				return nCount;

			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

}

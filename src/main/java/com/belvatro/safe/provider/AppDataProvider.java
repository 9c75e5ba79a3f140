/*
 * Exposes three tables of one shared SQLite database through a content provider, with each URI
 * path naming the table it reaches. Insert, query, update and delete each look up the table with
 * the static matcher first. For any other URI they throw UnsupportedOperationException before
 * touching the database. Each call gets the database from the helper's singleton, so onCreate sets
 * nothing up. Selection, projection and values pass through unchanged, and writes notify observers
 * of the request URI.
 */
package com.belvatro.safe.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.AppDatabaseHelper;

public class AppDataProvider extends ContentProvider
{	
	/**
	 * Codes 1 to 3 select a table; anything else returns NO_MATCH and reaches each method's
	 * default branch.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	static
	{
		uriMatcher.addURI("agj_appdata", "newapp", 1);
		uriMatcher.addURI("agj_appdata", "downloaditem", 2);
		uriMatcher.addURI("agj_appdata", "protectapp", 3);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int count = 0;
		String tbl;
		switch (uriMatcher.match(uri))
		{
		case 1:
			tbl = "newapp";
			break;
		case 2:
			tbl = "downloaditem";
			break;
		case 3:
			tbl = "protectapp";
			break;
		default:
			throw new UnsupportedOperationException("Cannot delete URI: " + uri);
		}
		
		// The notification goes out before the delete runs, so observers are told even when zero
		// rows are removed.
		getContext().getContentResolver().notifyChange(uri, null);
		final SQLiteDatabase db = AppDatabaseHelper.getInstance(getContext()).getWritableDatabase();
		
		// Returns the number of rows removed; a null selection removes every row of the table.
		count = db.delete(tbl, selection, selectionArgs);
		
		return count;
	}

	@Override
	public String getType(Uri uri)
	{
		// Every URI gets this one type, including URIs the matcher does not know.
		return "vnd.android.cursor.dir/download";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		Uri result;
		String tbl;
		switch (uriMatcher.match(uri))
		{
		case 1:
			tbl = "newapp";
			break;
		case 2:
			tbl = "downloaditem";
			break;
		case 3:
			tbl = "protectapp";
			break;
		default:
			throw new UnsupportedOperationException("Cannot insert URI: " + uri);
		}
		
		final SQLiteDatabase db = AppDatabaseHelper.getInstance(getContext()).getWritableDatabase();
		// SQLiteDatabase.insert returns -1 on failure, so only a real row id builds a result; for
		// example, id 7 appends "/7" to the request URI.
		long id = db.insert(tbl, null, values);
		if (id > 0)
		{
			getContext().getContentResolver().notifyChange(uri, null);
			result = ContentUris.withAppendedId(uri, id);
		}
		else
		{
			result = null;
		}
		
		return result;
	}
	
	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder)
	{
		Cursor c = null;
		String tbl;
		switch (uriMatcher.match(uri))
		{
		case 1:
			tbl = "newapp";
			break;
		case 2:
			tbl = "downloaditem";
			break;
		case 3:
			tbl = "protectapp";
			break;
		default:
			throw new UnsupportedOperationException("Cannot insert URI: " + uri);
		}

		// Any exception is printed and turned into a null return, so callers must be ready for a
		// null cursor.
		try
		{
			final SQLiteDatabase db = AppDatabaseHelper.getInstance(getContext()).getReadableDatabase();
			c = db.query(tbl, projection, selection, selectionArgs, null, null, sortOrder);
		}
		catch(Exception e)
		{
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
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs)
	{
		int count;
		String tbl;
		switch (uriMatcher.match(uri))
		{
		case 1:
			tbl = "newapp";
			break;
		case 2:
			tbl = "downloaditem";
			break;
		case 3:
			tbl = "protectapp";
			break;
		default:
			throw new UnsupportedOperationException("Cannot insert URI: " + uri);
		}
		
		// As in delete, observers are notified before the update and regardless of how many rows
		// changed.
		getContext().getContentResolver().notifyChange(uri, null);
		final SQLiteDatabase db = AppDatabaseHelper.getInstance(getContext()).getWritableDatabase();
		
		count = db.update(tbl, values, selection, selectionArgs);
		
		return count;
	}

}

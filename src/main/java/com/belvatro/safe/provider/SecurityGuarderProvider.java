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

import unnamed.BlacklistUris;
import unnamed.BlackwordListUris;
import unnamed.CallLogUris;
import unnamed.DatabaseHelper;
import unnamed.DayNetdataUris;
import unnamed.GuideStateChecker;
import unnamed.MonthNetdataUris;
import unnamed.MsgLogUris;
import unnamed.VipCallLogUris;
import unnamed.VipListUris;
import unnamed.VipMmsLogUris;
import unnamed.VipMsgLogUris;
import unnamed.VipMsgThreadUris;
import unnamed.Viplist2Uris;
import unnamed.WhiteareaListUris;
import unnamed.WhitelistUris;
import unnamed.BlackareaListUris;

public class SecurityGuarderProvider extends ContentProvider
{
	/**
	 * Created once in onCreate and shared by every operation; all reads and writes here, queries
	 * included, go through its writable database.
	 */
	private DatabaseHelper databaseHelper;
	
	private boolean initialized = false;

	/**
	 * Returns the number of rows SQLite removed, or 0 for a URI with no case below, including
	 * every "_map/#" URI. For the tracked tables the ids passed to recordChange must be known
	 * before the rows disappear, so some branches read the matching rows first and delete
	 * afterwards.
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs)
	{
		prepareDatabase();
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		int count;
		Cursor cursor = null;

		switch (uriMatcher.match(uri))
		{
		case BLACKLIST:
			// A non-empty selection means only some rows go, so their ids are gathered now, while
			// the rows still exist, and each is reported to recordChange with the tag "D".
			if (where != null && where.length() != 0)
			{
				try
				{
					// Uses the same selection and arguments as the delete below, so it sees
					// exactly the rows about to be removed. If the query throws, cursor ends up
					// null, nothing is reported, and the delete still runs.
					cursor = sqlDatabase.query(BLACKLIST_TABLE, null, where, whereArgs, null, null, null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					if (cursor != null && !cursor.isClosed())
					{
						cursor.close();
					}
					cursor = null;
				}
				if (cursor != null && cursor.getCount() > 0)
				{
					while (cursor.moveToNext())
					{
						// Rows whose _id is 0 or negative are not reported.
						long id = cursor.getLong(cursor.getColumnIndex("_id"));
						if (id > 0)
						{
							databaseHelper.recordChange(BLACKLIST_TABLE, "" + id, "D");
						}
					}
				}
				if (cursor != null)
				{
					cursor.close();
				}
			}
			else
			{
				// With no selection every row is deleted, so the whole table is reported at once
				// instead of row by row.
				databaseHelper.recordChangeAll(BLACKLIST_TABLE, "D");
			}

			count = sqlDatabase.delete(BLACKLIST_TABLE, where, whereArgs);
			break;

		case BLACKLIST_ID:
			// The id from the path is ANDed with any caller selection, so "blacklist/5" with where
			// "name=?" removes row 5 only if its name also matches; whereArgs still bind only the
			// caller's placeholders.
			count = sqlDatabase.delete(BLACKLIST_TABLE, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			// The path id is reported even when no row matched and count is 0.
			databaseHelper.recordChange(BLACKLIST_TABLE, uri.getPathSegments().get(1), "D");
			break;
		// Follows the same pattern as the BLACKLIST case: collect matching ids before deleting, or
		// report the whole table when the selection is empty.
		case WHITELIST:
			if (where != null && where.length() != 0)
			{
				try
				{
					cursor = sqlDatabase.query(WHITELIST_TABLE, null, where, whereArgs, null, null, null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					if (cursor != null && !cursor.isClosed())
					{
						cursor.close();
					}
					cursor = null;
				}
				if (cursor != null && cursor.getCount() > 0)
				{
					while (cursor.moveToNext())
					{
						long id = cursor.getLong(cursor.getColumnIndex("_id"));
						if (id > 0)
						{
							databaseHelper.recordChange(WHITELIST_TABLE, "" + id, "D");
						}
					}
				}
				if (cursor != null)
				{
					cursor.close();
				}
			}
			else
			{
				databaseHelper.recordChangeAll(WHITELIST_TABLE, "D");
			}

			count = sqlDatabase.delete(WHITELIST_TABLE, where, whereArgs);
			break;
		case WHITELIST_ID:
			count = sqlDatabase.delete(WHITELIST_TABLE, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			databaseHelper.recordChange(WHITELIST_TABLE, uri.getPathSegments().get(1), "D");
			break;
		// Same collect-then-delete pattern as BLACKLIST, applied to the black area table.
		case BLACKAREALIST:
			if (where != null && where.length() != 0)
			{
				try
				{
					cursor = sqlDatabase.query(BLACKAREALIST_TABLE, null, where, whereArgs, null, null, null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					if (cursor != null && !cursor.isClosed())
					{
						cursor.close();
					}
					cursor = null;
				}
				if (cursor != null && cursor.getCount() > 0)
				{
					while (cursor.moveToNext())
					{
						long id = cursor.getLong(cursor.getColumnIndex("_id"));
						if (id > 0)
						{
							databaseHelper.recordChange(BLACKAREALIST_TABLE, "" + id, "D");
						}
					}
				}
				if (cursor != null)
				{
					cursor.close();
				}
			}
			else
			{
				databaseHelper.recordChangeAll(BLACKAREALIST_TABLE, "D");
			}

			count = sqlDatabase.delete(BLACKAREALIST_TABLE, where, whereArgs);
			break;
		case BLACKAREALIST_ID:
			count = sqlDatabase.delete(BLACKAREALIST_TABLE,
					"_id" + "=" + uri.getPathSegments().get(1) + (TextUtils.isEmpty(where) ? "" : " AND ("+ where + ")"),
					whereArgs);
			databaseHelper.recordChange(BLACKAREALIST_TABLE, uri.getPathSegments().get(1), "D");
			break;
		// Same collect-then-delete pattern as BLACKLIST, applied to the white area table.
		case WHITEAREALIST:
			if (where != null && where.length() != 0)
			{
				try
				{
					cursor = sqlDatabase.query(WHITEAREALIST_TABLE, null, where, whereArgs, null, null, null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					if (cursor != null && !cursor.isClosed())
					{
						cursor.close();
					}
					cursor = null;
				}
				if (cursor != null && cursor.getCount() > 0)
				{
					while (cursor.moveToNext())
					{
						long id = cursor.getLong(cursor.getColumnIndex("_id"));
						if (id > 0)
						{
							databaseHelper.recordChange(WHITEAREALIST_TABLE, "" + id, "D");
						}
					}
				}

				if (cursor != null)
				{
					cursor.close();
				}
			}
			else
			{
				databaseHelper.recordChangeAll(WHITEAREALIST_TABLE, "D");
			}

			count = sqlDatabase.delete(WHITEAREALIST_TABLE, where, whereArgs);
			break;
		case WHITEAREALIST_ID:
			count = sqlDatabase.delete(WHITEAREALIST_TABLE,
					"_id" + "=" + uri.getPathSegments().get(1) + (TextUtils.isEmpty(where) ? "" : " AND ("+ where + ")"),
					whereArgs);
			databaseHelper.recordChange(WHITEAREALIST_TABLE, uri.getPathSegments().get(1), "D");
			break;
		case BLACKWORDLIST:
			count = sqlDatabase.delete(BLACKWORDLIST_TABLE, where, whereArgs);
			// Here the id is not read from rows but parsed from the selection text: "_id=?" with
			// argument "12" reports row 12, while any other selection, such as "word=?", reports
			// the whole table. The delete has already run, so the order does not matter for this
			// parse.
			if (getIdFromSelection(where, whereArgs) <= 0)
			{
				databaseHelper.recordChangeAll(BLACKWORDLIST_TABLE, "D");
			}
			else
			{
				databaseHelper.recordChange(BLACKWORDLIST_TABLE, "" + getIdFromSelection(where, whereArgs), "D");
			}
			break;
		case BLACKWORDLIST_ID:
			count = sqlDatabase.delete(BLACKWORDLIST_TABLE,
					"_id" + "=" + uri.getPathSegments().get(1) + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"),
					whereArgs);
			databaseHelper.recordChange(BLACKWORDLIST_TABLE, uri.getPathSegments().get(1), "D");
			break;
		// Neither log table is reported to databaseHelper; only the rows are removed.
		case CALLLOG:
			count = sqlDatabase.delete(CALLLOG_TABLE, where, whereArgs);
			break;
		case CALLLOG_ID:
			count = sqlDatabase.delete(CALLLOG_TABLE,
					"_id" + "=" + uri.getPathSegments().get(1) + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"),
					whereArgs);
			break;
		case MSGLOG:
			count = sqlDatabase.delete(MSGLOG_TABLE, where, whereArgs);
			break;
		case MSGLOG_ID:
			count = sqlDatabase.delete(MSGLOG_TABLE,
					"_id" + "=" + uri.getPathSegments().get(1) + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"),
					whereArgs);
			break;
		// Same selection parse as BLACKWORDLIST: a plain "_id=" selection reports one row,
		// anything else the whole table.
		case VIPLIST:
			count = sqlDatabase.delete(VIPLIST_TABLE, where, whereArgs);
			if (getIdFromSelection(where, whereArgs) <= 0)
			{
				databaseHelper.recordChangeAll(VIPLIST_TABLE, "D");
			}
			else
			{
				databaseHelper.recordChange(VIPLIST_TABLE, "" + getIdFromSelection(where, whereArgs), "D");
			}
			break;
		case VIPLIST_ID:
			count = sqlDatabase.delete(VIPLIST_TABLE, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			databaseHelper.recordChange(VIPLIST_TABLE, uri.getPathSegments().get(1), "D");
			break;
		// Same selection parse as BLACKWORDLIST, for the VIP call log.
		case VIPCALLLOG:
			count = sqlDatabase.delete(VIPCALLLOG_TABLE, where, whereArgs);
			if (getIdFromSelection(where, whereArgs) <= 0)
			{
				databaseHelper.recordChangeAll(VIPCALLLOG_TABLE, "D");
			}
			else
			{
				databaseHelper.recordChange(VIPCALLLOG_TABLE, "" + getIdFromSelection(where, whereArgs), "D");
			}
			break;
		case VIPCALLLOG_ID:
			count = sqlDatabase.delete(VIPCALLLOG_TABLE, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			databaseHelper.recordChange(VIPCALLLOG_TABLE, uri.getPathSegments().get(1), "D");
			break;
		case VIPMSGLOG:
			// Goes through this provider's own query method rather than the raw database, then
			// reports every matching row's _id before the delete removes them. Unlike the list
			// cases, ids are reported without a positive check, and an empty selection is not
			// turned into a whole-table report.
			Cursor msgCursor = query(VipMsgLogUris.CONTENT_URI, null, where, whereArgs, null);
			if (msgCursor != null)
			{
				while (msgCursor.moveToNext())
				{
					long id = msgCursor.getLong(msgCursor.getColumnIndex("_id"));
					databaseHelper.recordChange(VIPMSGLOG_TABLE, "" + id, "D");
				}
				msgCursor.close();
			}
			count = sqlDatabase.delete(VIPMSGLOG_TABLE, where, whereArgs);
			break;

		case VIPMSGLOG_ID:
			Cursor c = null;
			try
			{
				// The message's thread_id is read before deleting, because afterwards the row is
				// gone and its thread could no longer be found.
				c = sqlDatabase.query(VIPMSGLOG_TABLE, null, "_id" + "=" + uri.getPathSegments().get(1), null,
						null, null, null);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				if (c != null && !c.isClosed())
				{
					c.close();
				}
				c = null;
			}
			// Stays 0 when the lookup throws or the id matches no row.
			long threadId = 0;
			if (c != null && c.getCount() > 0)
			{
				c.moveToFirst();
				threadId = c.getLong(c.getColumnIndex("thread_id"));
			}
			if (c != null)
			{
				c.close();
			}
			count = sqlDatabase.delete(VIPMSGLOG_TABLE,
					"_id" + "=" + uri.getPathSegments().get(1) + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"),
					whereArgs);
			databaseHelper.recordChange(VIPMSGLOG_TABLE, uri.getPathSegments().get(1), "D");
			if (count > 0)
			{
				// Refresh the thread summary from its newest remaining message, or drop the thread if it is empty
				Cursor cc = null;
				try
				{
					// Sorted newest first, so the first row is the message whose date and body
					// become the thread's summary.
					cc = sqlDatabase.query(VIPMSGLOG_TABLE, null, "thread_id" + "=" + threadId, null, null,
							null, " date desc");
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					if (c != null && !c.isClosed())
					{
						c.close();
					}
					cc = null;
				}
				if (cc != null && cc.getCount() > 0)
				{
					cc.moveToFirst();
					ContentValues values = new ContentValues();
					values.put("date",
							cc.getLong(cc.getColumnIndex("date")));
					values.put("snippet",
							cc.getString(cc.getColumnIndex("body")));
					// The thread count is reset to the number of messages left rather than
					// decremented; for example, deleting one of three messages leaves two rows, so
					// message_count becomes 2 and date and snippet come from the newer of those
					// two. new_count is not touched here.
					values.put("message_count",
							cc.getCount());
					sqlDatabase.update(VIPMSGTHREAD_TABLE,
							values, "_id" + "=" + threadId, null);
				}
				else
				{
					// With no messages left, delete re-enters itself with the thread id appended
					// to VipMsgThreadUris.CONTENT_URI, so that call issues its own notification.
					delete(ContentUris.withAppendedId(VipMsgThreadUris.CONTENT_URI, threadId), null, null);
				}
				if (cc != null)
				{
					cc.close();
				}
			}
			break;
		// Deleting threads, by selection or by id, removes only the thread rows; their messages in
		// the VIP message log stay.
		case VIPMSG_THREAD:
			count = sqlDatabase.delete(VIPMSGTHREAD_TABLE, where, whereArgs);
			break;
		case VIPMSG_THREAD_ID:
			String tId = uri.getPathSegments().get(1);
			count = sqlDatabase.delete(VIPMSGTHREAD_TABLE,
					"_id" + "=" + tId + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"),
					whereArgs);
			break;
		case DAY_NETDATA:
			count = sqlDatabase.delete(DAY_NETDATA_TABLE, where, whereArgs);
			break;
		case DAY_NETDATA_ID:
			count = sqlDatabase.delete(DAY_NETDATA_TABLE, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			break;
		case MONTH_NETDATA:
			count = sqlDatabase.delete(MONTH_NETDATA_TABLE, where, whereArgs);
			break;
		case MONTH_NETDATA_ID:
			count = sqlDatabase.delete(MONTH_NETDATA_TABLE, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			break;
		case VIPLIST_2:
			count = sqlDatabase.delete(VIPLIST_TABLE_2, where, whereArgs);
			break;
		case VIPLIST_2_ID:
			count = sqlDatabase.delete(VIPLIST_TABLE_2, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			break;
		case VIPMMSLOG:
			count = sqlDatabase.delete(VIPMMSLOG_TABLE, where, whereArgs);
			break;
		case VIPMMSLOG_D:
			count = sqlDatabase.delete(VIPMMSLOG_TABLE, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			break;
		// All eight map collection codes share one branch: databaseHelper.deleteMapped receives
		// the last path segment, which equals the map table name because tables and paths share
		// names, plus the selection text. whereArgs are not handed over, so any values must be
		// written inline in the selection.
		case BLACKLIST_MAP:
		case WHITELIST_MAP:
		case BLACKAREALIST_MAP:
		case WHITEAREALIST_MAP:
		case BLACKWORDLIST_MAP:
		case VIPLIST_MAP:
		case VIPCALLLOG_MAP:
		case VIPMSGLOG_MAP:
			count = databaseHelper.deleteMapped(uri.getLastPathSegment(), where);
			break;
		default:
			// A URI with no case deletes nothing but still falls through to the notification
			// below.
			count = 0;
		}

		// Sent for every call, even when count is 0, on the URI exactly as given, so observers of
		// that URI and its ancestors are told.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Extracts a row id from a selection of the exact form "_id=N" or "_id=?" with one argument,
	 * and returns 0 for anything else. The split needs exactly two parts with the first equal to
	 * "_id", so "_id = 5" (spaces), "_id=5 AND x=1" (three parts) and "name=?" all return 0, while
	 * "_id=5" returns 5.
	 */
	private long getIdFromSelection(String selection, String[] selectionArgs)
	{
		long id = 0;
		if (selection != null && selection.length() > 0)
		{
			String[] temp = TextUtils.split(selection, "=");
			if (temp.length == 2 && temp[0].equals("_id"))
			{
				// "_id=?" takes the id from its one argument.
				String value = temp[1];
				if (value.equals("?") && selectionArgs != null && selectionArgs.length == 1)
				{
					value = selectionArgs[0];
				}
				try
				{
					// Parsed as an int: a value over 2147483647, or text such as "5 AND name",
					// raises NumberFormatException and yields 0, which callers treat as "not a
					// single row".
					id = Integer.valueOf(value);
				}
				catch (NumberFormatException e)
				{
					id = 0;
				}
			}
		}
		return id;
	}

	/**
	 * Maps each collection code to a "vnd.android.cursor.dir" type and each id code to a
	 * "vnd.android.cursor.item" type; the map URIs have no entry.
	 */
	@Override
	public String getType(Uri uri)
	{
		int type = uriMatcher.match(uri);

		switch (type)
		{
		case BLACKLIST:
			return "vnd.android.cursor.dir/vnd.belvatro.blacklist";
		case BLACKLIST_ID:
			return "vnd.android.cursor.item/vnd.belvatro.blacklist.blacklistitem";
		case WHITELIST:
			return "vnd.android.cursor.dir/vnd.belvatro.whitelist";
		case WHITELIST_ID:
			return "vnd.android.cursor.item/vnd.belvatro.whitelist.whitelistitem";
		case BLACKAREALIST:
			return "vnd.android.cursor.dir/vnd.belvatro.blackarealist";
		case BLACKAREALIST_ID:
			return "vnd.android.cursor.item/vnd.belvatro.blackarealist.blackarealistitem";
		case WHITEAREALIST:
			return "vnd.android.cursor.dir/vnd.belvatro.whitearealist";
		case WHITEAREALIST_ID:
			return "vnd.android.cursor.item/vnd.belvatro.whitearealist.whitearealistitem";
		case BLACKWORDLIST:
			return "vnd.android.cursor.dir/vnd.belvatro.blackwordlist";
		case BLACKWORDLIST_ID:
			return "vnd.android.cursor.item/vnd.belvatro.blackwordlist.blackwordlistitem";
		case CALLLOG:
			return "vnd.android.cursor.dir/vnd.belvatro.calllog";
		case CALLLOG_ID:
			return "vnd.android.cursor.item/vnd.belvatro.calllog.calllogitem";
		case MSGLOG:
			return "vnd.android.cursor.dir/vnd.belvatro.msglog";
		case MSGLOG_ID:
			return "vnd.android.cursor.item/vnd.belvatro.msglog.msglogitem";
		
		case VIPLIST:
			return "vnd.android.cursor.dir/vnd.belvatro.viplist";
		case VIPLIST_ID:
			return "vnd.android.cursor.item/vnd.belvatro.viplist.viplistitem";
		case VIPLIST_2:
			return "vnd.android.cursor.dir/vnd.belvatro.viplist2";
		case VIPLIST_2_ID:
			return "vnd.android.cursor.item/vnd.belvatro.viplist.viplist2item";
		case VIPCALLLOG:
			return "vnd.android.cursor.dir/vnd.belvatro.vipcalllog";
		case VIPCALLLOG_ID:
			return "vnd.android.cursor.item/vnd.belvatro.vipcalllog.vipcalllogitem";
		case VIPMSGLOG:
			return "vnd.android.cursor.dir/vnd.belvatro.vipmsglog";
		case VIPMSGLOG_ID:
			return "vnd.android.cursor.item/vnd.belvatro.vipmsglog.vipmsglogitem";
		case VIPMSG_THREAD:
			return "vnd.android.cursor.dir/vnd.belvatro.vipmsgthread";
		case VIPMSG_THREAD_ID:
			return "vnd.android.cursor.item/vnd.belvatro.vipmsglog.vipmsgthreaditem";
		case DAY_NETDATA:
			return "vnd.android.cursor.dir/vnd.belvatro.daynetdata";
		case DAY_NETDATA_ID:
			return "vnd.android.cursor.item/vnd.belvatro.netdata.dayitem";
		case MONTH_NETDATA:
			return "vnd.android.cursor.dir/vnd.belvatro.monthnetata";
		case MONTH_NETDATA_ID:
			return "vnd.android.cursor.item/vnd.belvatro.netdata.monthitem";
		case VIPMMSLOG:
			return "vnd.android.cursor.dir/vnd.belvatro.vipmmslog";
		case VIPMMSLOG_D:
			return "vnd.android.cursor.item/vnd.belvatro.vipmmslog.vipmmslogitem";
		default:
			// Reached for unmatched URIs and for every map code, so getType throws for any "_map"
			// URI even though query accepts those URIs.
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
	}

	/**
	 * Dispatches only collection codes; each helper returns the new row's URI, or null when the
	 * insert fails. The map codes hand the values to databaseHelper.insertRow with the list
	 * table's own name, and those paths send no notification from here.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		Uri result = null;
		prepareDatabase();
		databaseHelper.getWritableDatabase();
		
		switch (uriMatcher.match(uri))
		{
		case BLACKLIST:
			return insertBlacklist(values);
			
		case WHITELIST:
			return insertWhitelist(values);
		case BLACKAREALIST:
			return insertBlackarealist(values);
		case WHITEAREALIST:
			return insertWhitearealist(values);
		case BLACKWORDLIST:
			return insertBlackwordlist(values);
		case CALLLOG:
			return insertCalllog(values);
			
		case MSGLOG:
			return insertMsglog(values);
			
		case VIPLIST:
			return insertViplist(values);
			
		case VIPCALLLOG:
			return insertVipcalllog(values);
			
		case VIPMSGLOG:
			return insertVipmsglog(values);
			
		case VIPMSG_THREAD:
			return insertVipmsgThread(values);
			
		case DAY_NETDATA:
			return insertDayNetdata(values);
			
		case MONTH_NETDATA:
			return insertMonthNetdata(values);
			
		case VIPLIST_2:
			return insertViplist2(values);
			
		case VIPMMSLOG:
			return insertVipmmslog(values);
			
		case BLACKLIST_MAP:
			return databaseHelper.insertRow(BLACKLIST_TABLE, values);
			
		case WHITELIST_MAP:
			return databaseHelper.insertRow(WHITELIST_TABLE, values);
			
		case BLACKAREALIST_MAP:
			return databaseHelper.insertRow(BLACKAREALIST_TABLE, values);

		case WHITEAREALIST_MAP:
			return databaseHelper.insertRow(WHITEAREALIST_TABLE, values);
			
		case BLACKWORDLIST_MAP:
			return databaseHelper.insertRow(BLACKWORDLIST_TABLE, values);

		case VIPLIST_MAP:
			return databaseHelper.insertRow(VIPLIST_TABLE, values);
			
		case VIPCALLLOG_MAP:
			return databaseHelper.insertRow(VIPCALLLOG_TABLE, values);

		case VIPMSGLOG_MAP:
			return databaseHelper.insertRow(VIPMSGLOG_TABLE, values);
		}
		
		// Still null here for id URIs such as "blacklist/5", the "_map/#" URIs and unmatched URIs,
		// so nothing is inserted for them.
		return result;
	}

	

	/**
	 * Only builds the helper; the database is opened and its tables are created later, on the
	 * first call that reaches prepareDatabase.
	 */
	@Override
	public boolean onCreate()
	{
		databaseHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * Builds the query from the URI code: the code picks the table and projection map, and id URIs
	 * add a row filter. A missing caller sort order is replaced for log and thread collections,
	 * then the query runs with the caller's selection. Returns null instead of throwing when
	 * anything fails.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		if (uriMatcher.match(uri) >= 8000)
		{
			String log = uri.toString() + "\r\n";
		}

		// With a projection map set, a requested column must be one of the map's keys or the
		// builder rejects the query, and a null projection selects every column the map lists.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String orderBy = null;
		
		
		switch (uriMatcher.match(uri))
		{
		case BLACKLIST:
			qb.setTables(BLACKLIST_TABLE);
			qb.setProjectionMap(blacklistProjection);
			break;

		case WHITELIST:
			qb.setTables(WHITELIST_TABLE);
			qb.setProjectionMap(whitelistProjection);
			break;

		case BLACKAREALIST:
			qb.setTables(BLACKAREALIST_TABLE);
			qb.setProjectionMap(blackareaProjection);
			break;

		case WHITEAREALIST:
			qb.setTables(WHITEAREALIST_TABLE);
			qb.setProjectionMap(whiteareaProjection);
			break;

		case BLACKWORDLIST:
			qb.setTables(BLACKWORDLIST_TABLE);
			qb.setProjectionMap(blackwordProjection);
			break;

		// appendWhere is ANDed with the caller's selection, so an id URI can only narrow the
		// result to that one row.
		case BLACKLIST_ID:
			qb.setTables(BLACKLIST_TABLE);
			qb.setProjectionMap(blacklistProjection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;

		case WHITELIST_ID:
			qb.setTables(WHITELIST_TABLE);
			qb.setProjectionMap(whitelistProjection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;

		case BLACKAREALIST_ID:
			qb.setTables(BLACKAREALIST_TABLE);
			qb.setProjectionMap(blackareaProjection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;

		case WHITEAREALIST_ID:
			qb.setTables(WHITEAREALIST_TABLE);
			qb.setProjectionMap(whiteareaProjection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;

		case BLACKWORDLIST_ID:
			qb.setTables(BLACKWORDLIST_TABLE);
			qb.setProjectionMap(blackwordProjection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;

		case CALLLOG:
			qb.setTables(CALLLOG_TABLE);
			qb.setProjectionMap(calllogProjection);
			// Collection queries on the logs and the thread list default to newest first; an
			// explicit sortOrder from the caller replaces this.
			if(TextUtils.isEmpty(sortOrder))
			{
				orderBy = "date DESC";
			}
			break;

		case CALLLOG_ID:
			qb.setTables(CALLLOG_TABLE);
			qb.setProjectionMap(calllogProjection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;

		case MSGLOG:
			qb.setTables(MSGLOG_TABLE);
			qb.setProjectionMap(msglogProjection);
			if(TextUtils.isEmpty(sortOrder))
			{
				orderBy = "date DESC";
			}
			break;

		case MSGLOG_ID:
			qb.setTables(MSGLOG_TABLE);
			qb.setProjectionMap(msglogProjection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;

		case VIPLIST:
			qb.setTables(VIPLIST_TABLE);
			qb.setProjectionMap(viplistProjection);
			break;
		case VIPLIST_2:
			qb.setTables(VIPLIST_TABLE_2);
			qb.setProjectionMap(viplist2Projection);
			break;
		case VIPLIST_ID:
			qb.setTables(VIPLIST_TABLE);
			qb.setProjectionMap(viplistProjection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;

		case VIPLIST_2_ID:
			qb.setTables(VIPLIST_TABLE_2);
			qb.setProjectionMap(viplist2Projection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		case VIPCALLLOG:
			qb.setTables(VIPCALLLOG_TABLE);
			qb.setProjectionMap(vipcalllogProjection);
			if(TextUtils.isEmpty(sortOrder))
			{
				orderBy = "date DESC";
			}
			break;
		case VIPCALLLOG_ID:
			qb.setTables(VIPCALLLOG_TABLE);
			qb.setProjectionMap(vipcalllogProjection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		case VIPMSGLOG:
			qb.setTables(VIPMSGLOG_TABLE);
			qb.setProjectionMap(vipmsglogProjection);
			if(TextUtils.isEmpty(sortOrder))
			{
				orderBy = "date DESC";
			}
			break;
		case VIPMSGLOG_ID:
			qb.setTables(VIPMSGLOG_TABLE);
			qb.setProjectionMap(vipmsglogProjection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		case VIPMSG_THREAD:
			qb.setTables(VIPMSGTHREAD_TABLE);
			qb.setProjectionMap(vipmsgThreadProjection);
			if(TextUtils.isEmpty(sortOrder))
			{
				orderBy = "date DESC";
			}
			break;
		case VIPMSG_THREAD_ID:
			qb.setTables(VIPMSGTHREAD_TABLE);
			qb.setProjectionMap(vipmsgThreadProjection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		case DAY_NETDATA:
			qb.setTables(DAY_NETDATA_TABLE);
			qb.setProjectionMap(dayNetdataProjection);
			break;
		case DAY_NETDATA_ID:
			qb.setTables(DAY_NETDATA_TABLE);
			qb.setProjectionMap(dayNetdataProjection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		case MONTH_NETDATA:
			qb.setTables(MONTH_NETDATA_TABLE);
			qb.setProjectionMap(monthNetdataProjection);
			break;
		case MONTH_NETDATA_ID:
			qb.setTables(MONTH_NETDATA_TABLE);
			qb.setProjectionMap(monthNetdataProjection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		case VIPMMSLOG:
			qb.setTables(VIPMMSLOG_TABLE);
			qb.setProjectionMap(vipmmslogProjection);
			if(TextUtils.isEmpty(sortOrder))
			{
				orderBy = "date DESC";
			}
			break;
		case VIPMMSLOG_D:
			qb.setTables(VIPMMSLOG_TABLE);
			qb.setProjectionMap(vipmmslogProjection);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		case BLACKLIST_MAP:
			qb.setTables(BLACKLIST_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			break;
		// Map id URIs filter on luid rather than _id, so "blacklist_map/7" selects the map row
		// whose luid is 7.
		case BLACKLIST_MAP_ID:
			qb.setTables(BLACKLIST_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			qb.appendWhere("luid" + "=" + uri.getPathSegments().get(1));
			break;
		case WHITELIST_MAP:
			qb.setTables(WHITELIST_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			break;
		case WHITELIST_MAP_ID:
			qb.setTables(WHITELIST_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			qb.appendWhere("luid" + "=" + uri.getPathSegments().get(1));
			break;

		case BLACKAREALIST_MAP:
			qb.setTables(BLACKAREALIST_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			break;
		case BLACKAREALIST_MAP_ID:
			qb.setTables(BLACKAREALIST_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			qb.appendWhere("luid" + "=" + uri.getPathSegments().get(1));
			break;
		case WHITEAREALIST_MAP:
			qb.setTables(WHITEAREALIST_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			break;
		case WHITEAREALIST_MAP_ID:
			qb.setTables(WHITEAREALIST_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			qb.appendWhere("luid" + "=" + uri.getPathSegments().get(1));
			break;
		case BLACKWORDLIST_MAP:
			qb.setTables(BLACKWORDLIST_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			break;
		case BLACKWORDLIST_MAP_ID:
			qb.setTables(BLACKWORDLIST_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			qb.appendWhere("luid" + "=" + uri.getPathSegments().get(1));
			break;
		case VIPLIST_MAP:
			qb.setTables(VIPLIST_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			break;
		case VIPLIST_MAP_ID:
			qb.setTables(VIPLIST_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			qb.appendWhere("luid" + "=" + uri.getPathSegments().get(1));
			break;
		case VIPCALLLOG_MAP:
			qb.setTables(VIPCALLLOG_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			break;
		case VIPCALLLOG_MAP_ID:
			qb.setTables(VIPCALLLOG_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			qb.appendWhere("luid" + "=" + uri.getPathSegments().get(1));
			break;
		case VIPMSGLOG_MAP:
			qb.setTables(VIPMSGLOG_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			break;
		case VIPMSGLOG_MAP_ID:
			qb.setTables(VIPMSGLOG_MAP_TABLE);
			qb.setProjectionMap(mapProjection);
			qb.appendWhere("luid" + "=" + uri.getPathSegments().get(1));
			break;
		}

		// Codes without a default order use the caller's sortOrder unchanged, which may be null.
		if(TextUtils.isEmpty(orderBy))
		{
			orderBy = sortOrder;
		}
		
		// Runs after the switch but before the database is used, so the tables exist even when
		// query is the first call into the provider.
		prepareDatabase();
		try
		{
			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			Cursor cursor = null;
			try
			{
				cursor = qb.query(database, projection, selection, selectionArgs, null, null, orderBy);
				// Ties the cursor to the requested URI so the notifyChange calls in insert, update
				// and delete on that URI, or on a row beneath it, tell the cursor's observers to
				// reload.
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
				return cursor;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if (cursor != null && !cursor.isClosed())
				{
					cursor.close();
				}
			}
			// Reached after a query exception, including one from an unknown column or a URI that
			// set no table; callers must handle null.
			return null;
		}
		catch (Exception e)
		{
			// Covers a failure while opening the database; this also yields null instead of an
			// exception.
			return null;
		}
	}

	/**
	 * Returns the number of rows changed; URIs without a case, including every "_map/#" URI,
	 * change nothing and return 0 but still notify.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs)
	{
		prepareDatabase();
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		int count = 0;

		switch (uriMatcher.match(uri))
		{
		case BLACKLIST:
			count = sqlDatabase.update(BLACKLIST_TABLE, values, where, whereArgs);
			// Reports with tag "M" the single id parsed from an "_id=N" or "_id=?" selection, or
			// the whole table when no single id can be parsed, for example for "name=?".
			if (getIdFromSelection(where, whereArgs) <= 0)
			{
				databaseHelper.recordChangeAll(BLACKLIST_TABLE, "M");
			}
			else
			{
				databaseHelper.recordChange(BLACKLIST_TABLE, "" + getIdFromSelection(where, whereArgs), "M");
			}
			break;

		case BLACKLIST_ID:
			count = sqlDatabase.update(BLACKLIST_TABLE, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			// The path id is reported even if the extra caller selection made count 0.
			databaseHelper.recordChange(BLACKLIST_TABLE, uri.getPathSegments().get(1), "M");
			break;

		case WHITELIST:
			count = sqlDatabase.update(WHITELIST_TABLE, values, where, whereArgs);
			if (getIdFromSelection(where, whereArgs) <= 0)
			{
				databaseHelper.recordChangeAll(WHITELIST_TABLE, "M");
			}
			else
			{
				databaseHelper.recordChange(WHITELIST_TABLE, "" + getIdFromSelection(where, whereArgs), "M");
			}
			break;

		case WHITELIST_ID:
			count = sqlDatabase.update(WHITELIST_TABLE, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			databaseHelper.recordChange(WHITELIST_TABLE, uri.getPathSegments().get(1), "M");
			break;

		case BLACKAREALIST:
			count = sqlDatabase.update(BLACKAREALIST_TABLE, values, where, whereArgs);
			if (getIdFromSelection(where, whereArgs) <= 0)
			{
				databaseHelper.recordChangeAll(BLACKAREALIST_TABLE, "M");
			}
			else
			{
				databaseHelper.recordChange(BLACKAREALIST_TABLE, "" + getIdFromSelection(where, whereArgs), "M");
			}
			break;

		case BLACKAREALIST_ID:
			count = sqlDatabase.update(BLACKAREALIST_TABLE, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			databaseHelper.recordChange(BLACKAREALIST_TABLE, uri.getPathSegments().get(1), "M");
			break;

		case WHITEAREALIST:
			count = sqlDatabase.update(WHITEAREALIST_TABLE, values, where, whereArgs);
			if (getIdFromSelection(where, whereArgs) <= 0)
			{
				databaseHelper.recordChangeAll(WHITEAREALIST_TABLE, "M");
			}
			else
			{
				databaseHelper.recordChange(WHITEAREALIST_TABLE, "" + getIdFromSelection(where, whereArgs), "M");
			}
			break;

		case WHITEAREALIST_ID:
			count = sqlDatabase.update(WHITEAREALIST_TABLE, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			databaseHelper.recordChange(WHITEAREALIST_TABLE, uri.getPathSegments().get(1), "M");
			break;

		case BLACKWORDLIST:
			count = sqlDatabase.update(BLACKWORDLIST_TABLE, values, where, whereArgs);
			if (getIdFromSelection(where, whereArgs) <= 0)
			{
				databaseHelper.recordChangeAll(BLACKWORDLIST_TABLE, "M");
			}
			else
			{
				databaseHelper.recordChange(BLACKWORDLIST_TABLE, "" + getIdFromSelection(where, whereArgs), "M");
			}
			break;

		case BLACKWORDLIST_ID:
			count = sqlDatabase.update(BLACKWORDLIST_TABLE, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			databaseHelper.recordChange(BLACKWORDLIST_TABLE, uri.getPathSegments().get(1), "M");
			break;

		// The log, thread, network-data, second VIP list and MMS tables are updated without any
		// report to databaseHelper.
		case CALLLOG:
			count = sqlDatabase.update(CALLLOG_TABLE, values, where, whereArgs);
			break;

		case CALLLOG_ID:
			count = sqlDatabase.update(CALLLOG_TABLE, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			break;

		case MSGLOG:
			count = sqlDatabase.update(MSGLOG_TABLE, values, where, whereArgs);
			break;

		case MSGLOG_ID:
			count = sqlDatabase.update(MSGLOG_TABLE, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			break;

		case VIPLIST:
			count = sqlDatabase.update(VIPLIST_TABLE, values, where, whereArgs);
			if (getIdFromSelection(where, whereArgs) <= 0)
			{
				databaseHelper.recordChangeAll(VIPLIST_TABLE, "M");
			}
			else
			{
				databaseHelper.recordChange(VIPLIST_TABLE, "" + getIdFromSelection(where, whereArgs), "M");
			}
			break;

		case VIPLIST_ID:
			count = sqlDatabase.update(VIPLIST_TABLE, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			databaseHelper.recordChange(VIPLIST_TABLE, uri.getPathSegments().get(1), "M");
			break;
		case VIPCALLLOG:
			count = sqlDatabase.update(VIPCALLLOG_TABLE, values, where, whereArgs);
			if (getIdFromSelection(where, whereArgs) <= 0)
			{
				databaseHelper.recordChangeAll(VIPCALLLOG_TABLE, "M");
			}
			else
			{
				databaseHelper.recordChange(VIPCALLLOG_TABLE, "" + getIdFromSelection(where, whereArgs), "M");
			}
			break;
		case VIPCALLLOG_ID:
			count = sqlDatabase.update(VIPCALLLOG_TABLE, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			databaseHelper.recordChange(VIPCALLLOG_TABLE, uri.getPathSegments().get(1), "M");
			break;
		case VIPMSGLOG:
			// Reads the matching rows through this provider's query before updating, and reports
			// only the _id of the first row returned; other matching rows are updated but not
			// reported.
			Cursor msgCursor = query(VipMsgLogUris.CONTENT_URI, null, where, null, null);
			if (msgCursor != null)
			{
				if (msgCursor.getCount() > 0)
				{
					msgCursor.moveToFirst();
					long id = msgCursor.getLong(msgCursor.getColumnIndex("_id"));
					databaseHelper.recordChange(VIPMSGLOG_TABLE, "" + id, "M");
				}
				msgCursor.close();
			}
			count = sqlDatabase.update(VIPMSGLOG_TABLE, values, where, whereArgs);
			break;
		case VIPMSGLOG_ID:
			count = sqlDatabase.update(VIPMSGLOG_TABLE, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			databaseHelper.recordChange(VIPMSGLOG_TABLE, uri.getPathSegments().get(1), "M");
			break;
		case VIPMSG_THREAD:
			count = sqlDatabase.update(VIPMSGTHREAD_TABLE, values, where, whereArgs);
			break;
		case VIPMSG_THREAD_ID:
			count = sqlDatabase.update(VIPMSGTHREAD_TABLE, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			break;
		case DAY_NETDATA:
			count = sqlDatabase.update(DAY_NETDATA_TABLE, values, where, whereArgs);
			break;
		case DAY_NETDATA_ID:
			count = sqlDatabase.update(DAY_NETDATA_TABLE, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			break;
		case MONTH_NETDATA:
			count = sqlDatabase.update(MONTH_NETDATA_TABLE, values, where, whereArgs);
			break;
		case MONTH_NETDATA_ID:
			count = sqlDatabase.update(MONTH_NETDATA_TABLE, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			break;
		case VIPLIST_2:
			count = sqlDatabase.update(VIPLIST_TABLE_2, values, where, whereArgs);
			break;
		case VIPLIST_2_ID:
			count = sqlDatabase.update(VIPLIST_TABLE_2, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			break;
		case VIPMMSLOG:
			count = sqlDatabase.update(VIPMMSLOG_TABLE, values, where, whereArgs);
			break;
		case VIPMMSLOG_D:
			count = sqlDatabase.update(VIPMMSLOG_TABLE, values, "_id" + "=" + uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
			break;
		// Map rows are updated directly with the caller's selection and arguments; no report to
		// databaseHelper is made for them.
		case BLACKLIST_MAP:
			count = sqlDatabase.update(BLACKLIST_MAP_TABLE, values, where, whereArgs);
			break;
		case WHITELIST_MAP:
			count = sqlDatabase.update(WHITELIST_MAP_TABLE, values, where, whereArgs);
			break;
		case BLACKAREALIST_MAP:
			count = sqlDatabase.update(BLACKAREALIST_MAP_TABLE, values, where, whereArgs);
			break;
		case WHITEAREALIST_MAP:
			count = sqlDatabase.update(WHITEAREALIST_MAP_TABLE, values, where, whereArgs);
			break;
		case BLACKWORDLIST_MAP:
			count = sqlDatabase.update(BLACKWORDLIST_MAP_TABLE, values, where, whereArgs);
			break;
		case VIPLIST_MAP:
			count = sqlDatabase.update(VIPLIST_MAP_TABLE, values, where, whereArgs);
			break;
		case VIPCALLLOG_MAP:
			count = sqlDatabase.update(VIPCALLLOG_MAP_TABLE, values, where, whereArgs);
			break;
		case VIPMSGLOG_MAP:
			count = sqlDatabase.update(VIPMSGLOG_MAP_TABLE, values, where, whereArgs);
			break;
		}

		// Sent on the given URI whether or not any row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	
	/**
	 * Built in the static block, so every instance resolves URIs the same way; unmatched URIs
	 * yield UriMatcher.NO_MATCH, which no switch here handles.
	 */
	public static final UriMatcher uriMatcher;

	/**
	 * Each projection map sends a requested column name to the same column name, so it serves as
	 * the list of columns a caller may ask for; mapProjection is shared by all eight map tables.
	 */
	public static HashMap mapProjection;
	public static HashMap blacklistProjection;
	public static HashMap whitelistProjection;
	public static HashMap blackareaProjection;
	public static HashMap whiteareaProjection;
	public static HashMap blackwordProjection;
	public static HashMap calllogProjection;
	public static HashMap msglogProjection;
	public static HashMap vipmmslogProjection;
	public static HashMap viplistProjection;
	public static HashMap viplist2Projection;
	public static HashMap vipcalllogProjection;
	public static HashMap vipmsglogProjection;
	public static HashMap vipmsgThreadProjection;
	public static HashMap dayNetdataProjection;
	public static HashMap monthNetdataProjection;

	/**
	 * Only URIs with this authority can match; any other authority falls to UriMatcher.NO_MATCH.
	 */
	private static final String AUTHORITY = "com.belvatro.safe.SecurityGuarderProvider";

	// table names, also used as URI path segments
	private static final String BLACKLIST_TABLE = "blacklist";
	private static final String BLACKLIST_MAP_TABLE = "blacklist_map";
	private static final String WHITELIST_TABLE = "whitelist";
	private static final String WHITELIST_MAP_TABLE = "whitelist_map";
	private static final String BLACKAREALIST_TABLE = "blackarealist";
	private static final String BLACKAREALIST_MAP_TABLE = "blackarealist_map";
	private static final String WHITEAREALIST_TABLE = "whitearealist";
	private static final String WHITEAREALIST_MAP_TABLE = "whitearealist_map";
	private static final String BLACKWORDLIST_TABLE = "blackwordlist";
	private static final String BLACKWORDLIST_MAP_TABLE = "blackwordlist_map";
	private static final String CALLLOG_TABLE = "calllog";
	private static final String MSGLOG_TABLE = "msglog";
	private static final String VIPLIST_TABLE = "viplist";
	private static final String VIPLIST_MAP_TABLE = "viplist_map";
	private static final String VIPLIST_TABLE_2 = "viplist2";
	private static final String VIPCALLLOG_TABLE = "vipcalllog";
	private static final String VIPCALLLOG_MAP_TABLE = "vipcalllog_map";
	private static final String VIPMSGLOG_TABLE = "vipmsglog";
	private static final String VIPMSGLOG_MAP_TABLE = "vipmsglog_map";
	private static final String VIPMMSLOG_TABLE = "vipmmslog";
	private static final String VIPMSGTHREAD_TABLE = "vipmsg_thread";
	private static final String DAY_NETDATA_TABLE = "day_netdata";
	private static final String MONTH_NETDATA_TABLE = "month_netdata";

	// URI match codes

	private static final int BLACKLIST = 1;
	private static final int BLACKLIST_ID = 2;

	private static final int WHITELIST = 3;
	private static final int WHITELIST_ID = 4;

	private static final int BLACKAREALIST = 5;
	private static final int BLACKAREALIST_ID = 6;

	private static final int WHITEAREALIST = 7;
	private static final int WHITEAREALIST_ID = 8;

	private static final int BLACKWORDLIST = 9;
	private static final int BLACKWORDLIST_ID = 10;

	private static final int CALLLOG = 11;
	private static final int CALLLOG_ID = 12;

	private static final int MSGLOG = 13;
	private static final int MSGLOG_ID = 14;

	private static final int VIPLIST = 15;
	private static final int VIPLIST_ID = 16;

	private static final int VIPCALLLOG = 17;
	/**
	 * The map codes sit at 8001 and above, apart from the collection and id codes 1 to 29, so that
	 * the two families cannot clash.
	 */
	private static final int VIPCALLLOG_MAP = 8017;
	private static final int VIPCALLLOG_ID = 18;
	private static final int VIPCALLLOG_MAP_ID = 8018;

	private static final int VIPMMSLOG = 29;
	/**
	 * An ordinary MMS row code numbered in the 8000 range alongside the map codes; the switches
	 * treat it exactly like the other id cases.
	 */
	private static final int VIPMMSLOG_D = 8021;
	private static final int VIPMSGLOG = 19;
	private static final int VIPMSGLOG_MAP = 8019;
	private static final int VIPMSGLOG_ID = 20;

	private static final int VIPMSG_THREAD = 21;
	private static final int VIPMSG_THREAD_ID = 22;

	private static final int DAY_NETDATA = 23;
	private static final int DAY_NETDATA_ID = 24;

	private static final int MONTH_NETDATA = 25;
	private static final int MONTH_NETDATA_ID = 26;

	private static final int VIPLIST_2 = 27;
	private static final int VIPLIST_2_ID = 28;
	
	
	private static final int BLACKLIST_MAP = 8001;
	private static final int BLACKLIST_MAP_ID = 8002;

	private static final int WHITELIST_MAP = 8003;
	private static final int WHITELIST_MAP_ID = 8004;

	private static final int BLACKAREALIST_MAP = 8005;
	private static final int BLACKAREALIST_MAP_ID = 8006;

	private static final int WHITEAREALIST_MAP = 8007;
	private static final int WHITEAREALIST_MAP_ID = 8008;

	private static final int BLACKWORDLIST_MAP = 8009;
	private static final int BLACKWORDLIST_MAP_ID = 8010;

	private static final int VIPLIST_MAP = 8015;
	private static final int VIPLIST_MAP_ID = 8016;

	private static final int VIPMSGLOG_MAP_ID = 8020;

	/**
	 * Runs once when the class loads, before any instance exists, so the matcher and projection
	 * maps are ready for the first call.
	 */
	static
	{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		
		uriMatcher.addURI(AUTHORITY, BLACKLIST_TABLE, BLACKLIST);
		uriMatcher.addURI(AUTHORITY, BLACKLIST_MAP_TABLE, BLACKLIST_MAP);
		// "#" matches only an all-digit segment, so "blacklist/12" gives BLACKLIST_ID while
		// "blacklist/abc" matches nothing.
		uriMatcher.addURI(AUTHORITY, BLACKLIST_TABLE + "/#", BLACKLIST_ID);
		uriMatcher.addURI(AUTHORITY, BLACKLIST_MAP_TABLE + "/#", BLACKLIST_MAP_ID);

		uriMatcher.addURI(AUTHORITY, WHITELIST_TABLE, WHITELIST);
		uriMatcher.addURI(AUTHORITY, WHITELIST_MAP_TABLE, WHITELIST_MAP);
		uriMatcher.addURI(AUTHORITY, WHITELIST_TABLE + "/#", WHITELIST_ID);
		uriMatcher.addURI(AUTHORITY, WHITELIST_MAP_TABLE + "/#", WHITELIST_MAP_ID);

		uriMatcher.addURI(AUTHORITY, BLACKAREALIST_TABLE, BLACKAREALIST);
		uriMatcher.addURI(AUTHORITY, BLACKAREALIST_MAP_TABLE, BLACKAREALIST_MAP);
		uriMatcher.addURI(AUTHORITY, BLACKAREALIST_TABLE + "/#", BLACKAREALIST_ID);
		uriMatcher.addURI(AUTHORITY, BLACKAREALIST_MAP_TABLE + "/#", BLACKAREALIST_MAP_ID);

		uriMatcher.addURI(AUTHORITY, WHITEAREALIST_TABLE, WHITEAREALIST);
		uriMatcher.addURI(AUTHORITY, WHITEAREALIST_MAP_TABLE, WHITEAREALIST_MAP);
		uriMatcher.addURI(AUTHORITY, WHITEAREALIST_TABLE + "/#", WHITEAREALIST_ID);
		uriMatcher.addURI(AUTHORITY, WHITEAREALIST_MAP_TABLE + "/#", WHITEAREALIST_MAP_ID);

		uriMatcher.addURI(AUTHORITY, BLACKWORDLIST_TABLE, BLACKWORDLIST);
		uriMatcher.addURI(AUTHORITY, BLACKWORDLIST_MAP_TABLE, BLACKWORDLIST_MAP);
		uriMatcher.addURI(AUTHORITY, BLACKWORDLIST_TABLE + "/#", BLACKWORDLIST_ID);
		uriMatcher.addURI(AUTHORITY, BLACKWORDLIST_MAP_TABLE + "/#", BLACKWORDLIST_MAP_ID);

		uriMatcher.addURI(AUTHORITY, CALLLOG_TABLE, CALLLOG);
		uriMatcher.addURI(AUTHORITY, CALLLOG_TABLE + "/#", CALLLOG_ID);

		uriMatcher.addURI(AUTHORITY, MSGLOG_TABLE, MSGLOG);
		uriMatcher.addURI(AUTHORITY, MSGLOG_TABLE + "/#", MSGLOG_ID);

		uriMatcher.addURI(AUTHORITY, VIPLIST_TABLE, VIPLIST);
		uriMatcher.addURI(AUTHORITY, VIPLIST_MAP_TABLE, VIPLIST_MAP);
		uriMatcher.addURI(AUTHORITY, VIPLIST_TABLE + "/#", VIPLIST_ID);
		uriMatcher.addURI(AUTHORITY, VIPLIST_MAP_TABLE + "/#", VIPLIST_MAP_ID);

		uriMatcher.addURI(AUTHORITY, VIPCALLLOG_TABLE, VIPCALLLOG);
		uriMatcher.addURI(AUTHORITY, VIPCALLLOG_MAP_TABLE, VIPCALLLOG_MAP);
		uriMatcher.addURI(AUTHORITY, VIPCALLLOG_TABLE + "/#", VIPCALLLOG_ID);
		uriMatcher.addURI(AUTHORITY, VIPCALLLOG_MAP_TABLE + "/#", VIPCALLLOG_MAP_ID);

		uriMatcher.addURI(AUTHORITY, VIPMSGLOG_TABLE, VIPMSGLOG);
		uriMatcher.addURI(AUTHORITY, VIPMSGLOG_MAP_TABLE, VIPMSGLOG_MAP);
		uriMatcher.addURI(AUTHORITY, VIPMMSLOG_TABLE, VIPMMSLOG);
		uriMatcher.addURI(AUTHORITY, VIPMMSLOG_TABLE + "/#", VIPMMSLOG_D);
		uriMatcher.addURI(AUTHORITY, VIPMSGLOG_TABLE + "/#", VIPMSGLOG_ID);
		uriMatcher.addURI(AUTHORITY, VIPMSGLOG_MAP_TABLE + "/#", VIPMSGLOG_MAP_ID);

		uriMatcher.addURI(AUTHORITY, VIPMSGTHREAD_TABLE, VIPMSG_THREAD);
		uriMatcher.addURI(AUTHORITY, VIPMSGTHREAD_TABLE + "/#", VIPMSG_THREAD_ID);
		
		uriMatcher.addURI(AUTHORITY, DAY_NETDATA_TABLE, DAY_NETDATA);
		uriMatcher.addURI(AUTHORITY, DAY_NETDATA_TABLE + "/#", DAY_NETDATA_ID);
		
		uriMatcher.addURI(AUTHORITY, MONTH_NETDATA_TABLE, MONTH_NETDATA);
		uriMatcher.addURI(AUTHORITY, MONTH_NETDATA_TABLE + "/#", MONTH_NETDATA_ID);

		uriMatcher.addURI(AUTHORITY, VIPLIST_TABLE_2, VIPLIST_2);
		uriMatcher.addURI(AUTHORITY, VIPLIST_TABLE_2 + "/#", VIPLIST_2_ID);
		
		
		// Columns shared by every map table, where luid is the column that "_map/#" queries filter
		// on.
		mapProjection = new HashMap();
		mapProjection.put("_id", "_id");
		mapProjection.put("luid", "luid");
		mapProjection.put("guid", "guid");
		mapProjection.put("sync_status", "sync_status");
		
		// The blacklist exposes a del column that the whitelist map below lacks, so asking the
		// whitelist for del is rejected by the query builder.
		blacklistProjection = new HashMap();
		blacklistProjection.put("_id", "_id");
		blacklistProjection.put("name", "name");
		blacklistProjection.put("phone_number", "phone_number");
		blacklistProjection.put("block_type", "block_type");
		blacklistProjection.put("match", "match");
		blacklistProjection.put("del", "del");

		whitelistProjection = new HashMap();
		whitelistProjection.put("_id", "_id");
		whitelistProjection.put("name", "name");
		whitelistProjection.put("phone_number", "phone_number");
		whitelistProjection.put("block_type", "block_type");
		whitelistProjection.put("match", "match");

		
		blackareaProjection = new HashMap();
		blackareaProjection.put("_id", "_id");
		blackareaProjection.put("area_code", "area_code");
		blackareaProjection.put("name", "name");
		blackareaProjection.put("block_type", "block_type");

		whiteareaProjection = new HashMap();
		whiteareaProjection.put("_id", "_id");
		whiteareaProjection.put("area_code", "area_code");
		whiteareaProjection.put("name", "name");
		whiteareaProjection.put("block_type", "block_type");

		
		blackwordProjection = new HashMap();
		blackwordProjection.put("_id", "_id");
		blackwordProjection.put("word", "word");

		calllogProjection = new HashMap();
		calllogProjection.put("_id", "_id");
		calllogProjection.put("phone_number", "phone_number");
		calllogProjection.put("read", "read");
		calllogProjection.put("date", "date");
		calllogProjection.put("label", "label");
		calllogProjection.put("remarks", "remarks");
		calllogProjection.put("simid", "simid");
		calllogProjection.put("btype", "btype");

		
		// The message log exposes both text fields (subject, body) and MMS header columns; only
		// keys listed here can be requested.
		msglogProjection = new HashMap();
		msglogProjection.put("_id", "_id");
		msglogProjection.put("phone_number","phone_number");
		msglogProjection.put("read", "read");
		msglogProjection.put("date", "date");
		msglogProjection.put("subject", "subject");
		msglogProjection.put("body", "body");
		msglogProjection.put("type", "type");

		msglogProjection.put("m_cls", "m_cls");
		msglogProjection.put("tr_id", "tr_id");
		msglogProjection.put("v", "v");
		msglogProjection.put("m_type", "m_type");
		msglogProjection.put("exp", "exp");
		msglogProjection.put("m_size", "m_size");
		msglogProjection.put("sub", "sub");



		msglogProjection.put("simid", "simid");
		msglogProjection.put("btype", "btype");

		
		vipmmslogProjection = new HashMap();
		vipmmslogProjection.put("_id", "_id");
		vipmmslogProjection.put("phone_number",	"phone_number");
		vipmmslogProjection.put("read", "read");
		vipmmslogProjection.put("date", "date");
		vipmmslogProjection.put("subject", "subject");
		vipmmslogProjection.put("ct_l", "ct_l");
		vipmmslogProjection.put("m_cls", "m_cls");
		vipmmslogProjection.put("tr_id", "tr_id");
		vipmmslogProjection.put("v", "v");
		vipmmslogProjection.put("m_type", "m_type");
		vipmmslogProjection.put("exp", "exp");
		vipmmslogProjection.put("m_size", "m_size");
		vipmmslogProjection.put("sub", "sub");

		viplistProjection = new HashMap();
		viplistProjection.put("_id", "_id");
		viplistProjection.put("phone_number", "phone_number");
		viplistProjection.put("name", "name");
		viplistProjection.put("protect_type", "protect_type");
		viplistProjection.put("call_mode", "call_mode");
		viplistProjection.put("sms_text", "sms_text");
		
		viplist2Projection = new HashMap();
		viplist2Projection.put("_id", "_id");
		viplist2Projection.put("phone_number", "phone_number");
		viplist2Projection.put("name", "name");
		viplist2Projection.put("protect_type", "protect_type");
		viplist2Projection.put("call_mode", "call_mode");
		viplist2Projection.put("sms_text", "sms_text");

		
		vipcalllogProjection = new HashMap();
		vipcalllogProjection.put("_id", "_id");
		vipcalllogProjection.put("number", "number");
		vipcalllogProjection.put("new", "new");
		vipcalllogProjection.put("date", "date");
		vipcalllogProjection.put("duration", "duration");
		vipcalllogProjection.put("type", "type");
		vipcalllogProjection.put("name", "name");

		
		// thread_id is exposed so the delete-by-id path can find a message's thread.
		vipmsglogProjection = new HashMap();
		vipmsglogProjection.put("_id", "_id");
		vipmsglogProjection.put("thread_id", "thread_id");
		vipmsglogProjection.put("phone_number", "phone_number");
		vipmsglogProjection.put("read", "read");
		vipmsglogProjection.put("date", "date");
		vipmsglogProjection.put("subject", "subject");
		vipmsglogProjection.put("body", "body");
		vipmsglogProjection.put("direction", "direction");
		
		
		// message_count, new_count, date and snippet are the summary fields kept current by
		// insertVipmsglog and the single-message delete.
		vipmsgThreadProjection = new HashMap();
		vipmsgThreadProjection.put("_id", "_id");
		vipmsgThreadProjection.put("snippet", "snippet");
		vipmsgThreadProjection.put("number", "number");
		vipmsgThreadProjection.put("new_count", "new_count");
		vipmsgThreadProjection.put("date", "date");
		vipmsgThreadProjection.put("message_count", "message_count");
		
		dayNetdataProjection = new HashMap();
		dayNetdataProjection.put("_id", "_id");
		dayNetdataProjection.put("date", "date");
		dayNetdataProjection.put("updata", "updata");
		dayNetdataProjection.put("downdata", "downdata");
		dayNetdataProjection.put("type", "type");
		
		monthNetdataProjection = new HashMap();
		monthNetdataProjection.put("_id", "_id");
		monthNetdataProjection.put("month", "month");
		monthNetdataProjection.put("updata", "updata");
		monthNetdataProjection.put("downdata", "downdata");
		monthNetdataProjection.put("type", "type");
	}

	/**
	 * Takes the next id from the GuideStateChecker counter, puts it into values as _id, inserts,
	 * and reports the new row to recordInsert. Example: a stored counter of 41 gives this row _id
	 * 42 and leaves 42 stored. Returns the row URI, or null when SQLite returns -1.
	 */
	private Uri insertBlacklist(ContentValues values) {
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		long rowId;
		long id = GuideStateChecker.getBlacklistId(getContext()) + 1;
		values.put("_id", id);
		// The counter is stored before the insert runs, so a failed insert still uses up that id.
		GuideStateChecker.setBlacklistId(getContext(), id);
		rowId = sqlDatabase.insert(BLACKLIST_TABLE, null, values);
		databaseHelper.recordInsert(BLACKLIST_TABLE, rowId);
		Uri result = null;
		// A positive rowId means success; the notification goes to the new row's URI, not the
		// collection URI.
		if (rowId > 0) {
			result = ContentUris.withAppendedId(BlacklistUris.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}
	
	/**
	 * Opens the writable database and asks the helper to create its tables on every call; any
	 * exception is dropped, so a failure here only shows when the caller next uses the database.
	 */
	private void prepareDatabase() {
		try {
			SQLiteDatabase database = databaseHelper
					.getWritableDatabase();
			databaseHelper.createTables(database);
		} catch (Exception e) {

		}
	}
	
	/**
	 * Same counter-based id scheme as insertBlacklist, with the whitelist counter and table.
	 */
	private Uri insertWhitelist(ContentValues values) {
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		long rowId;
		long id = GuideStateChecker
				.getWhitelistId(getContext()) + 1;
		values.put("_id", id);
		GuideStateChecker.setWhitelistId(
				getContext(), id);
		rowId = sqlDatabase.insert(
				WHITELIST_TABLE, null, values);
		databaseHelper.recordInsert(
				WHITELIST_TABLE, rowId);
		Uri result = null;
		if (rowId > 0) {
			result = ContentUris
					.withAppendedId(
							WhitelistUris.CONTENT_URI,
							rowId);
			getContext().getContentResolver()
					.notifyChange(result, null);
		}
		return result;
	}

	/**
	 * Same counter-based id scheme as insertBlacklist, with the black area counter and table.
	 */
	private Uri insertBlackarealist(ContentValues values) {
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		long rowId;
		long id = GuideStateChecker
				.getBlackareaId(getContext()) + 1;
		values.put("_id", id);
		GuideStateChecker.setBlackareaId(
				getContext(), id);
		rowId = sqlDatabase.insert(
				BLACKAREALIST_TABLE, null, values);
		databaseHelper.recordInsert(
				BLACKAREALIST_TABLE, rowId);
		Uri result = null;
		if (rowId > 0) {
			result = ContentUris
					.withAppendedId(
							BlackareaListUris.CONTENT_URI,
							rowId);
			getContext().getContentResolver()
					.notifyChange(result, null);
		}
		return result;
	}

	/**
	 * Same counter-based id scheme as insertBlacklist, with the white area counter and table.
	 */
	private Uri insertWhitearealist(ContentValues values) {
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		long rowId;
		long id = GuideStateChecker
				.getWhiteareaId(getContext()) + 1;
		values.put("_id", id);
		GuideStateChecker.setWhiteareaId(
				getContext(), id);
		rowId = sqlDatabase.insert(
				WHITEAREALIST_TABLE, null, values);
		databaseHelper.recordInsert(
				WHITEAREALIST_TABLE, rowId);
		Uri result = null;
		if (rowId > 0) {
			result = ContentUris
					.withAppendedId(
							WhiteareaListUris.CONTENT_URI,
							rowId);
			getContext().getContentResolver()
					.notifyChange(result, null);
		}
		return result;
	}

	/**
	 * Like the other counter-based inserts, but the id is also raised above the largest _id
	 * already in the table, so rows present before the counter existed cannot collide with it.
	 */
	private Uri insertBlackwordlist(ContentValues values) {
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();

		long rowId;
		long id = GuideStateChecker
				.getBlackwordId(getContext()) + 1;
		long maxId = databaseHelper.queryMaxId(
				sqlDatabase, BLACKWORDLIST_TABLE);
		// The new id is the larger of counter+1 and maxId+1: a counter of 4 with a largest id of 9
		// gives 10, and a counter of 12 with a largest id of 9 gives 13; either way the chosen id
		// is stored back as the counter.
		if (id <= maxId) {
			id = maxId + 1;
		}
		values.put("_id", id);
		GuideStateChecker.setBlackwordId(
				getContext(), id);
		rowId = sqlDatabase.insert(
				BLACKWORDLIST_TABLE, null, values);
		databaseHelper.recordInsert(
				BLACKWORDLIST_TABLE, rowId);
		Uri result = null;
		if (rowId > 0) {
			result = ContentUris
					.withAppendedId(
							BlackwordListUris.CONTENT_URI,
							rowId);
			getContext().getContentResolver()
					.notifyChange(result, null);
		}
		return result;
	}

	/**
	 * SQLite assigns the _id here, and the row is not reported to databaseHelper.
	 */
	private Uri insertCalllog(ContentValues values) {
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		long rowId;
		rowId = sqlDatabase.insert(CALLLOG_TABLE, null, values);
		Uri result = null;
		if (rowId > 0) {
			result = ContentUris.withAppendedId(CallLogUris.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}

	/**
	 * Like insertCalllog: SQLite picks the id and nothing is reported.
	 */
	private Uri insertMsglog(ContentValues values) {
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		long rowId;
		rowId = sqlDatabase.insert(MSGLOG_TABLE, null, values);
		Uri result = null;
		if (rowId > 0) {
			result = ContentUris.withAppendedId(MsgLogUris.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}
	
	/**
	 * Counter-based id from the VIP list counter, then reported to recordInsert, as in
	 * insertBlacklist.
	 */
	private Uri insertViplist(ContentValues values) {
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		long rowId;
		long id = GuideStateChecker.getViplistId(getContext()) + 1;
		values.put("_id", id);
		GuideStateChecker.setViplistId(getContext(), id);
		rowId = sqlDatabase.insert(VIPLIST_TABLE, null, values);
		databaseHelper.recordInsert(VIPLIST_TABLE, rowId);
		Uri result = null;
		if (rowId > 0) {
			result = ContentUris.withAppendedId(VipListUris.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}
	
	/**
	 * The second VIP list has no counter and no reporting; SQLite assigns its id.
	 */
	private Uri insertViplist2(ContentValues values) {
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		long rowId;
		rowId = sqlDatabase.insert(VIPLIST_TABLE_2, null, values);
		Uri result = null;
		if (rowId > 0) {
			result = ContentUris.withAppendedId(Viplist2Uris.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}
	
	/**
	 * Counter-based id from the VIP call log counter, then reported to recordInsert.
	 */
	private Uri insertVipcalllog(ContentValues values) {
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		long rowId;
		long id = GuideStateChecker.getVipcalllogId(getContext()) + 1;
		values.put("_id", id);
		GuideStateChecker.setVipcalllogId(getContext(), id);
		rowId = sqlDatabase.insert(VIPCALLLOG_TABLE, null, values);
		databaseHelper.recordInsert(VIPCALLLOG_TABLE, rowId);
		Uri result = null;
		if (rowId > 0) {
			result = ContentUris.withAppendedId(VipCallLogUris.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}
	
	/**
	 * The MMS log uses a SQLite-assigned id and no reporting.
	 */
	private Uri insertVipmmslog(ContentValues values) {
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		long rowId;
		rowId = sqlDatabase.insert(VIPMMSLOG_TABLE, null, values);
		Uri result = null;
		if (rowId > 0) {
			result = ContentUris.withAppendedId(VipMmsLogUris.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}
	
	/**
	 * Attaches the message to a thread before inserting it: the thread row for the phone number is
	 * updated or created, its id goes into values as thread_id, then the message gets a counter id
	 * and is reported to recordInsert. Returns the message URI, or null when there is no phone
	 * number or the insert fails.
	 */
	private Uri insertVipmsglog(ContentValues values) {

		String number = values.getAsString("phone_number");
		// A missing or empty phone_number inserts nothing at all, neither thread nor message.
		if(number != null && number.length() > 0)
		{
			if(number.startsWith("+86"))
			{
				// Only the thread key is shortened: "+861234" and "1234" share one thread, while
				// the message row keeps phone_number as the caller gave it.
				number = number.substring(3);
			}
			SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
			String whereContatct = "number" + "=?";
			String body = values.getAsString("body");
			// read and date are unboxed straight from values, so both must be present for this
			// path to run.
			int read = values.getAsInteger("read");
			long date = values.getAsLong("date");
			ContentValues threadValues = new ContentValues();
			threadValues.put("number", number);
			// Find or create the conversation thread for this number and update its summary
			Cursor cAll = query(VipMsgThreadUris.CONTENT_URI, null, whereContatct, new String[] { number }, null);
			int threadId = 0;
			// If several threads share the number, only the first returned row is updated.
			if(cAll != null && cAll.getCount() > 0)
			{
				cAll.moveToFirst();
				// Date and snippet move only for a newer message: a thread at date 2000 given a
				// message dated 1500 keeps its old snippet and date, though its count still rises.
				if(cAll.getLong(cAll.getColumnIndex("date")) < date)
				{
					threadValues.put("date", date);
					threadValues.put("snippet", body);
				}
				threadId = cAll.getInt(cAll.getColumnIndex("_id"));
				// Counts rise by one from the stored values; for example message_count 3 and
				// new_count 1 with an unread message (read 0) become 4 and 2.
				threadValues.put("message_count", cAll.getInt(cAll.getColumnIndex("message_count")) + 1);
				if(read == 0)
				{
					threadValues.put("new_count", cAll.getInt(cAll.getColumnIndex("new_count")) + 1);
				}
				// Written through this provider's own update, so the thread change sends its own
				// notification.
				update(VipMsgThreadUris.CONTENT_URI, threadValues, "_id" + "=" + threadId, null);
			}
			else
			{
				// A new thread starts with one message, a new_count of 1 only if the message is
				// unread, and the message's date and body as its summary.
				threadValues.put("message_count", 1);
				threadValues.put("new_count", read == 0 ? 1 : 0);
				threadValues.put("date", date);
				threadValues.put("snippet", body);
				Uri uriThread = insert(VipMsgThreadUris.CONTENT_URI, threadValues);
				if(uriThread != null)
				{
					// The thread id is read back by querying the returned row URI; if the insert
					// returned null, threadId stays 0 and the message is stored with thread_id 0.
					Cursor c = query(uriThread, null, null, null, null);
					if(c != null && c.getCount() > 0)
					{
						c.moveToFirst();
						threadId = c.getInt(c.getColumnIndex("_id"));
					}
					if(c != null && !c.isClosed())
					{
						c.close();
					}
				}
			}
		
			if(cAll != null && !cAll.isClosed())
			{
				cAll.close();
			}
			// Written after the thread work so the message row always carries the id just found or
			// created.
			values.put("thread_id", threadId); 
			long id = GuideStateChecker.getVipmsglogId(getContext()) + 1;
			values.put("_id", id);
			GuideStateChecker.setVipmsglogId(getContext(), id);
			long rowId = sqlDatabase.insert(VIPMSGLOG_TABLE, null, values);
			databaseHelper.recordInsert(VIPMSGLOG_TABLE, rowId);
			Uri result = null;
			if (rowId > 0) {
				result = ContentUris.withAppendedId(VipMsgLogUris.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(result, null);
			}
			return result;
		}
		
		return null;
	}
	
	/**
	 * No counter and no reporting; thread rows get SQLite-assigned ids, which insertVipmsglog then
	 * reads back.
	 */
	private Uri insertVipmsgThread(ContentValues values) {
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		long rowId;
		rowId = sqlDatabase.insert(VIPMSGTHREAD_TABLE, null, values);
		Uri result = null;
		if (rowId > 0) {
			result = ContentUris.withAppendedId(VipMsgThreadUris.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}
	
	/**
	 * Daily network-usage rows use SQLite-assigned ids and are not reported.
	 */
	private Uri insertDayNetdata(ContentValues values) {
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		long rowId;
		rowId = sqlDatabase.insert(DAY_NETDATA_TABLE, null, values);
		Uri result = null;
		if (rowId > 0) {
			result = ContentUris.withAppendedId(DayNetdataUris.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}
	
	/**
	 * Monthly network-usage rows use SQLite-assigned ids and are not reported.
	 */
	private Uri insertMonthNetdata(ContentValues values) {
		SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
		long rowId;
		rowId = sqlDatabase.insert(MONTH_NETDATA_TABLE, null, values);
		Uri result = null;
		if (rowId > 0) {
			result = ContentUris.withAppendedId(MonthNetdataUris.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}
	
}

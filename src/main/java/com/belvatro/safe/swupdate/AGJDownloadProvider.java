/*
 * Serves a SQLite-backed download list through a content provider with two tables: "downloads"
 * rows, and "downloadExts" rows tied to a download by download_id. Every entry point first checks
 * for the download-manager permission. Callers without it must hold the download-access
 * permission, and buildSelection limits them to rows owned by their uid, with checked selections,
 * filtered projections and a restricted set of writable columns. The static block maps six URI
 * patterns to codes 1–6, which each method switches on. After a write, notifyChanges signals
 * observers, and insert and update start AGJDownloadService, which reads the table back; onCreate
 * must run first because every operation uses dbHelper.
 */
package com.belvatro.safe.swupdate;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.DownloadColumns;
import unnamed.DownloadDatabase;
import unnamed.FilteredCursor;
import unnamed.SelectionBuilder;
import unnamed.Downloads;

public class AGJDownloadProvider extends ContentProvider {
	/**
	 * Default save directory under the external storage root, computed once at class load; used
	 * both as the default row value and as the insert fallback.
	 */
	public static final String downloadDir = Environment
	.getExternalStorageDirectory().getAbsolutePath()
	+ "/com.belvatro.safe/download/";
	/**
	 * Match codes: 1 my_downloads, 2 my_downloads/#, 3 all_downloads, 4 all_downloads/#, 5 exts/#,
	 * 6 exts_download_id/#; any other URI yields NO_MATCH.
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * Every name in ALL_COLUMNS; used to check unprivileged selections and to drop unknown
	 * projection columns.
	 */
	private static HashSet validColumns;
	/**
	 * Both download list URIs, notified together so observers of either view see each downloads
	 * change.
	 */
	private static final Uri[] notifyUris;
	private SQLiteOpenHelper dbHelper = null;
	
	/**
	 * Baseline values for a new row; uid comes from the binder calling uid, so this only means the
	 * caller's uid while inside an incoming call such as insert. Entries left null here are
	 * skipped by copyColumns and never reach the row through this map.
	 */
	private ContentValues createDefaultValues() {
		ContentValues cv = new ContentValues();
		cv.putNull("uri");
		cv.put("savepath", downloadDir);
		cv.putNull("hint");
		cv.put("method", "GET");
		cv.put("control", 0);
		cv.putNull("status");
		cv.put("lastmod", System.currentTimeMillis());
		cv.put("current_bytes", 0);
		cv.putNull("total_bytes");
		cv.putNull("etag");
		cv.putNull("cookie");
		cv.putNull("useragent");
		cv.putNull("referer");
		cv.putNull("mimetype");
		cv.put("no_integrity", false);
		cv.put("uid", Binder.getCallingUid());
		cv.put("task_priority", 0);
		cv.putNull("task_name");
		cv.putNull("task_group");
		cv.put("visibility",	1);
		cv.put("had_ext", false);
		cv.put("numfailed", 0);
		cv.put("maxfailed", 5);
		cv.putNull("pacakge_name");
		cv.putNull("broadcast_class");
		cv.putNull("ext_class");
		cv.putNull("ext");
		return cv;
	}
	
	/**
	 * Adds the caller's selection and then match-specific clauses. For example, my_downloads/7
	 * (code 2) adds "_id = ?" with "7" and "uid= ?" with the caller's uid, so row 7 is only
	 * reached by its owner. Codes 3 and 4 throw unless the caller holds ACCESS_AGJ_ALL_DOWNLOADS.
	 * For ext codes without the manager permission, rows are limited to those whose download
	 * belongs to the caller's uid.
	 */
	private SelectionBuilder buildSelection(Uri uri, String sel, String[] args, int match) {
		SelectionBuilder selBuilder = new SelectionBuilder(null);
		selBuilder.append(sel, args);
		if (match == 2 || match == 4) {
			selBuilder.append("_id = ?", new String[]{getIdFromUri(uri)});
		}
		if (match == 3 || match == 4) {
			getContext().enforceCallingOrSelfPermission("android.permission.ACCESS_AGJ_ALL_DOWNLOADS", null);
		}
		if (match == 1 || match == 2) {
			selBuilder.append("uid= ?", new Integer[]{Binder.getCallingUid()});
		}
		if (match == 5) {
			selBuilder.append("_id = ?", new String[]{getIdFromUri(uri)});
		}
		if (match == 6) {
			selBuilder.append("download_id = ?", new String[]{getIdFromUri(uri)});
		}
		if ((match == 5 || match == 6) && getContext().checkCallingOrSelfPermission(
				"android.permission.ACCESS_AGJ_DOWNLOAD_MANAGER") != PackageManager.PERMISSION_GRANTED) {
			selBuilder.append("download_id IN (SELECT _id FROM downloads WHERE uid = ?)", new Integer[]{Binder.getCallingUid()});
		}
		return selBuilder;
	}

	/**
	 * Returns the second path segment, e.g. "42" for my_downloads/42; a path with a single segment
	 * makes List.get throw IndexOutOfBoundsException.
	 */
	private String getIdFromUri(Uri uri) {
		List pathSegs = uri.getPathSegments();
		return (String) pathSegs.get(1);
	}

	/**
	 * lastmod is what the service compares to decide whether a running thread must take the row's
	 * new values.
	 */
	private void updateTimestamp(ContentValues cv) {
		if (cv != null) {
			cv.put("lastmod", System.currentTimeMillis());
		}
	}

	/**
	 * Copies only the listed names whose value is one of the boxed types handled here. An absent
	 * name and an explicit null both read as null and are skipped, so the destination keeps what
	 * an earlier copy put there, such as a default.
	 */
	private void copyColumns(ContentValues src, ContentValues dst, String[] columnNames) {
		for (String s : columnNames) {
			Object val = src.get(s);
			if (val instanceof Boolean) {
				dst.put(s, (Boolean) val);
			}
			else if (val instanceof Byte) {
				dst.put(s, (Byte) val);
			}
			else if (val instanceof byte[]) {
				dst.put(s, (byte[]) val);
			}
			else if (val instanceof Double) {
				dst.put(s, (Double) val);
			}
			else if (val instanceof Float) {
				dst.put(s, (Float) val);
			}
			else if (val instanceof Integer) {
				dst.put(s, (Integer) val);
			}
			else if (val instanceof Long) {
				dst.put(s, (Long) val);
			}
			else if (val instanceof Short) {
				dst.put(s, (Short) val);
			}
			else if (val instanceof String) {
				dst.put(s, (String) val);
			}
		}
	}

	/**
	 * Codes 1 and 3 notify both list URIs; codes 2 and 4 notify both with the id appended (e.g.
	 * .../7 on each); ext codes notify only the request URI; anything else notifies nothing.
	 */
	private void notifyChanges(Uri uri, int match) {
		Long id = null;
		switch (match) {
		case 1:
		case 3:
			id = null;
			break;
		case 2:
		case 4:
			id = Long.parseLong(getIdFromUri(uri));
			break;
		case 5:
		case 6:
			getContext().getContentResolver().notifyChange(uri, null);
			return;
		default:
			return;
		}
		Uri notifyUri;
		for (int i = 0; i < notifyUris.length; i++) {
			notifyUri = notifyUris[i];
			if (id != null) {
				notifyUri = ContentUris.withAppendedId(notifyUri,  id);
			}
			getContext().getContentResolver().notifyChange(notifyUri, null);
		}
	}

	/**
	 * A null projection becomes every column; otherwise unknown names are dropped silently, and if
	 * all are unknown the result is an empty array.
	 */
	private String[] filterColumns(String[] projection) {
		String[] newProjection;
		if (projection == null) {
			newProjection = DownloadColumns.ALL_COLUMNS;
		} else {
			ArrayList list = new ArrayList(projection.length);
			for (String s: projection) {
				if (validColumns.contains(s)) {
					list.add(s);
				}
			}
			newProjection = (String [])list.toArray(new String[0]);
		}
		return newProjection;
	}

	/**
	 * True only when the named package is installed and its uid equals the given uid; a missing
	 * package or a runtime failure from the package manager gives false.
	 */
	public boolean isPackageUid(int uid, String package_name) {
		boolean match;
		try {
			PackageManager pm = getContext().getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(package_name, 0);

			match = appInfo.uid == uid;
		} catch (PackageManager.NameNotFoundException e) {
			match = false;
		} catch (RuntimeException re) {
			re.printStackTrace();
			match = false;
		}
		return match;
	}

	/**
	 * Unprivileged deletes on downloads are column-checked and pass through buildSelection, so
	 * they only reach the caller's own rows. Privileged deletes use the raw selection plus the id
	 * clause for item URIs. Ext deletes always go through buildSelection. Observers are notified
	 * even when nothing was deleted.
	 */
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = uriMatcher.match(uri);
		// The permission check runs before the URI is looked at, so an unknown URI still needs the
		// access permission.
		int privileged = getContext().checkCallingOrSelfPermission(
				"android.permission.ACCESS_AGJ_DOWNLOAD_MANAGER") == PackageManager.PERMISSION_GRANTED ? 1 : 0;
		if (privileged == 0) {
			getContext().enforceCallingOrSelfPermission(
					"android.permission.ACCESS_AGJ_DOWNLOAD_ACCESS", null);
		}
		String table = null;
		SelectionBuilder selBuilder;
		switch (match) {
		case 1:
		case 2:
		case 3:
		case 4:
			table = "downloads";
			if (privileged == 0) {
				try {
					DownloadDatabase.checkColumns(selection, validColumns);
				} catch (Exception e) {
					throw new IllegalArgumentException(e);
				}
				selBuilder = buildSelection(uri, selection, selectionArgs, match);
			} else {
				selBuilder = new SelectionBuilder(null);
				selBuilder.append(selection, selectionArgs);
				if (match == 2 || match == 4) {
					selBuilder.append("_id = ?", new String[]{getIdFromUri(uri)});
				}
			}
			break;
		case 5:
		case 6:
			table = "downloadExts";
			selBuilder = buildSelection(uri, selection, selectionArgs, match);
			break;
		default:
			Log.d("AGJDownloads",
					"deleting unknown/invalid URI: " + uri);
			throw new UnsupportedOperationException("Cannot delete URI: " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(table, selBuilder.getSelection(), selBuilder.getSelectionArgs());
		notifyChanges(uri, match);
		return count;
	}

	/**
	 * An ext id (5) names one row, while exts_download_id (6) can match several ext rows of one
	 * download, hence item versus dir.
	 */
	public String getType(Uri uri) {
		String type;
		switch (uriMatcher.match(uri)) {
		case 1:
		case 3:
			type = "vnd.android.cursor.dir/download";
			break;
		case 2:
		case 4:
			type = "vnd.android.cursor.item/download";
			break;
		case 5:
			type = "vnd.android.cursor.item/download";
			break;
		case 6:
			type = "vnd.android.cursor.dir/download";
			break;
		default:
			Log.v("AGJDownloads", "calling getType on an unknown URI: " + uri);
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		return type;
	}

	public Uri insert(Uri uri, ContentValues initialValues) {
		int match = uriMatcher.match(uri);
		int privileged = getContext().checkCallingOrSelfPermission("android.permission.ACCESS_AGJ_DOWNLOAD_MANAGER") == PackageManager.PERMISSION_GRANTED ? 1: 0;
		if (privileged == 0) {
			getContext().enforceCallingOrSelfPermission("android.permission.ACCESS_AGJ_DOWNLOAD_ACCESS", null);
		}
		String table = null;
		Uri ret = null;
		ContentValues values;
		
		switch (match) {
		case 1:
		case 2:
		case 3:
		case 4:
			table = "downloads";
			if (privileged == 0) {
				values = new ContentValues();
				copyColumns(createDefaultValues(), values, DownloadColumns.PUBLIC_COLUMNS);
				copyColumns(initialValues, values, DownloadColumns.PUBLIC_COLUMNS);
			}
			else {
				values = new ContentValues();
				copyColumns(createDefaultValues(), values, DownloadColumns.PUBLIC_COLUMNS);
				copyColumns(initialValues, values, DownloadColumns.PRIVILEGED_COLUMNS);
			}
			String uriString = values.getAsString("uri");
			if (uriString == null) {
				return null;
			}
			String uriStringUC = uriString.toUpperCase();
			if (!(uriStringUC.startsWith("HTTP") || uriStringUC.startsWith("HTTPS"))){
				return null;
			}
			// Re-applies defaults for these columns when neither copy filled them.
			if (values.get("savepath") == null) {
				values.put("savepath", downloadDir);
			}
			if (values.get("method") == null) {
				values.put("method", "GET");
			}
			// New rows always start with control 0, whatever the caller sent; the service treats
			// control 0 rows as candidates once no queued (control 1) row is waiting.
			values.put("control", 0);
			if (values.get("no_integrity") == null) {
				values.put("no_integrity", false);
			}
			if (values.get("visibility") == null) {
				values.put("visibility", 1);
			}
			if (values.get("maxfailed") == null) {
				values.put("maxfailed", 5);
			}
			if (values.get("maxfailed") == null) {
				values.put("maxfailed", 5);
			}
			
			// task_group is kept when it is null, contains no dot, or names a package whose uid is
			// the caller's. "groupA" stays, while "com.other.app" is cleared unless that app is
			// the caller.
			String taskGroupID = values.getAsString("task_group");
			if (!(taskGroupID == null || 
						(taskGroupID.indexOf('.') == -1 || 
								isPackageUid(Binder.getCallingUid(), taskGroupID)))) {
				values.putNull("task_group");
			}
			
			// pacakge_name survives only when it names a package belonging to the calling uid.
			String taskPkg = values.getAsString("pacakge_name");
			if ((taskPkg != null) && (!isPackageUid(Binder.getCallingUid(), taskPkg))) {
				values.putNull("pacakge_name");
			}	
			
			updateTimestamp(values);
			break;
		// Ext rows can't be created through exts/#; that code falls into the exception with
		// unknown URIs.
		case 5:
		default:
			Log.d("AGJDownloads", "calling insert unknown/invalid URI: " + uri);
			throw new UnsupportedOperationException("Cannot delete URI: " + uri);
		case 6:
			// Requires a "key" value. The download id from the path overwrites any download_id in
			// the caller's own ContentValues, and that object is then inserted as it is. A
			// non-numeric id returns null.
			if (initialValues.get("key") == null) {
				return null;
			}
			Long did = null;
			try {
				did = Long.parseLong(getIdFromUri(uri));
				initialValues.put("download_id", did);
			} catch (NumberFormatException e) {
				return null;
			}
			if (did == null) {
				return null;
			}
			table = "downloadExts";
			values = initialValues;
			break;
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 on failure, which maps to a null result.
		long rowID = db.insert(table, null, values);
		if (rowID == -1L) {
			Log.d("AGJDownloads", "couldn't insert into downloads database");
			ret = null;
		} else {
			// The service is started so it picks up the new row. An ext row is returned as
			// exts/<rowID> on the request's authority, matching code 5; a download row is returned
			// as Downloads.CONTENT_URI/<rowID>.
			AGJDownloadService.startDownloadService(getContext());
			notifyChanges(uri, match);
			ret = match == 6 ? ContentUris.withAppendedId(uri.buildUpon().path("exts").build(), rowID)
					: ContentUris.withAppendedId(Downloads.CONTENT_URI, rowID);
		}
		return ret;
	}

	public boolean onCreate() {
		// Every other method uses dbHelper, so the provider is not usable before this runs.
		dbHelper = DownloadDatabase.open(getContext());
		return true;
	}

	/**
	 * Privileged callers query with their raw selection, plus the id clause for item URIs. Others
	 * pass the column check, buildSelection and the projection filter. The cursor is wrapped in
	 * FilteredCursor and watches the request URI, so notifyChanges from later writes reaches it.
	 * Database exceptions are printed and produce a null cursor.
	 */
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SelectionBuilder selBuilder;
		Cursor ret = null;
		int privileged = getContext().checkCallingOrSelfPermission("android.permission.ACCESS_AGJ_DOWNLOAD_MANAGER") == PackageManager.PERMISSION_GRANTED ? 1 : 0;
		if (privileged == 0) {
			getContext().enforceCallingOrSelfPermission(
					"android.permission.ACCESS_AGJ_DOWNLOAD_ACCESS", null);
		}
		int match = uriMatcher.match(uri);
		// Unknown URIs are rejected here with IllegalArgumentException, after the permission
		// check.
		if (match == UriMatcher.NO_MATCH) {
			Log.v("AGJDownloads", "querying unknown URI: " + uri);
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		String table = null;
		switch (match) {
		case 1:
		case 2:
		case 3:
		case 4:
			table = "downloads";
			if (privileged != 0) {
				selBuilder = new SelectionBuilder(null);
				selBuilder.append(selection, selectionArgs);
				if (match == 2 || match == 4) {
					selBuilder.append("_id = ?", new String[]{getIdFromUri(uri)});
				}
			} else {
				try {
					DownloadDatabase.checkColumns(selection, validColumns);
				} catch (Exception e) {
					throw new IllegalArgumentException(e);
				}
				selBuilder = buildSelection(uri, selection, selectionArgs, match);
				projection = filterColumns(projection);
			}
			break;
		case 5:
		case 6:
			table = "downloadExts";
			selBuilder = buildSelection(uri, selection, selectionArgs, match);
			break;

		default:
			Log.d("AGJDownloads", "querying unknown/invalid URI: " + uri);
			throw new UnsupportedOperationException("Cannot delete URI: " + uri);
		}
		
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			ret = db.query(table, projection, selBuilder.getSelection(),
					selBuilder.getSelectionArgs(), null, null, sortOrder);

			if (ret != null) {
				ret = new FilteredCursor(ret);
			}
			if (ret != null)
				ret.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Unprivileged callers write only the UPDATABLE_COLUMNS copied into writeVals, within their
	 * own rows. Privileged callers write values itself, so the task_group, pacakge_name and
	 * lastmod changes made to values below go into their write. The service's own current_bytes
	 * writes also come through here.
	 */
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		int match = uriMatcher.match(uri);
		int privileged = getContext().checkCallingOrSelfPermission(
				"android.permission.ACCESS_AGJ_DOWNLOAD_MANAGER") == PackageManager.PERMISSION_GRANTED ? 1 : 0;
		if (privileged == 0) {
			getContext().enforceCallingOrSelfPermission(
					"android.permission.ACCESS_AGJ_DOWNLOAD_ACCESS", null);
		}
		String table = null;
		SelectionBuilder selBuilder;
		ContentValues writeVals;
		switch (match) {
		case 1:
		case 2:
		case 3:
		case 4:
			table = "downloads";
			if (privileged == 0) {
				try {
					DownloadDatabase.checkColumns(where, validColumns);
				} catch (Exception e) {
					throw new IllegalArgumentException(e);
				}
				writeVals = new ContentValues();
				selBuilder = buildSelection(uri, where, whereArgs, match);
				copyColumns(values, writeVals, DownloadColumns.UPDATABLE_COLUMNS);
			} else {
				selBuilder = new SelectionBuilder(null);
				selBuilder.append(where, whereArgs);
				if (match == 2 || match == 4) {
					selBuilder.append("_id = ?", new String[]{getIdFromUri(uri)});
				}
				writeVals = values;
			}
			String taskGroupID = values.getAsString("task_group");
			if (!(taskGroupID == null || 
						(taskGroupID.indexOf('.') == -1 || 
								isPackageUid(Binder.getCallingUid(), taskGroupID)))) {
				values.putNull("task_group");
			}
			
			String taskPkg = values.getAsString("pacakge_name");
			if ((taskPkg != null) && (!isPackageUid(Binder.getCallingUid(), taskPkg))) {
				values.putNull("pacakge_name");
			}	

			updateTimestamp(values);
			break;
		case 5:
		case 6:
			selBuilder = buildSelection(uri, where, whereArgs, match);
			table = "downloadExts";
			writeVals = values;
			break;
		default:
			Log.d("AGJDownloads", "deleting unknown/invalid URI: " + uri);
			throw new UnsupportedOperationException("Cannot delete URI: " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// A database exception returns 0 without notifying observers or starting the service.
		int count = 0;
		try {
			count = db.update(table, writeVals, selBuilder.getSelection(), selBuilder.getSelectionArgs());
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		notifyChanges(uri, match);
		AGJDownloadService.startDownloadService(getContext());
		return count;
	}

	static {
		// All patterns use the "agjDownloads" authority; "#" matches a numeric segment only.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("agjDownloads", "my_downloads", 1);
		uriMatcher.addURI("agjDownloads", "my_downloads/#", 2);
		uriMatcher.addURI("agjDownloads", "all_downloads", 3);
		uriMatcher.addURI("agjDownloads", "all_downloads/#", 4);
		uriMatcher.addURI("agjDownloads", "exts/#", 5);
		uriMatcher.addURI("agjDownloads", "exts_download_id/#", 6);
		
		validColumns = new HashSet();
		for (int i = 0; i < DownloadColumns.ALL_COLUMNS.length; i++) {
			validColumns.add(DownloadColumns.ALL_COLUMNS[i]);
		}
		
		notifyUris = new Uri[]{ Downloads.CONTENT_URI,
				Downloads.ALL_DOWNLOADS_CONTENT_URI};
	}
}

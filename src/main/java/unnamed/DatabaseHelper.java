package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Database of SecurityGuarderProvider: the block lists, their sync maps, the blocked call and
 * message logs, the private-space tables and the data usage tables. Each list table has a
 * "<table>_map" table recording which rows were added (A), modified (M) or deleted (D) since the
 * last sync.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "security_guarder.db";
	private static final int DATABASE_VERSION = 1;
	private static final String AUTHORITY_URI = "content://com.belvatro.safe.SecurityGuarderProvider/";

	private static final String[] MAPPED_TABLES = { "blacklist", "whitelist", "blackarealist",
			"whitearealist", "blackwordlist", "viplist", "vipcalllog", "vipmsglog" };

	private static final String[] CREATE_STATEMENTS = {
			"CREATE TABLE IF NOT EXISTS blacklist (_id INTEGER PRIMARY KEY, name TEXT, phone_number TEXT, block_type INTEGER DEFAULT 0, match INTEGER DEFAULT 0, del INTEGER DEFAULT 0)",
			"CREATE TABLE IF NOT EXISTS whitelist (_id INTEGER PRIMARY KEY, name TEXT, phone_number TEXT, block_type INTEGER DEFAULT 0, match INTEGER DEFAULT 0)",
			"CREATE TABLE IF NOT EXISTS blackarealist (_id INTEGER PRIMARY KEY, area_code TEXT, name TEXT, block_type INTEGER DEFAULT 0)",
			"CREATE TABLE IF NOT EXISTS whitearealist (_id INTEGER PRIMARY KEY, area_code TEXT, name TEXT, block_type INTEGER DEFAULT 0)",
			"CREATE TABLE IF NOT EXISTS blackwordlist (_id INTEGER PRIMARY KEY, word TEXT)",
			"CREATE TABLE IF NOT EXISTS calllog (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT, read INTEGER DEFAULT 0, date INTEGER, label TEXT, remarks TEXT, simid INTEGER DEFAULT -1, btype INTEGER DEFAULT 0)",
			"CREATE TABLE IF NOT EXISTS msglog (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT, read INTEGER DEFAULT 0, date INTEGER, subject TEXT, body TEXT, type INTEGER DEFAULT 0, m_cls TEXT, tr_id TEXT, v INTEGER, m_type INTEGER, exp INTEGER, m_size INTEGER, sub TEXT, simid INTEGER DEFAULT -1, btype INTEGER DEFAULT 0)",
			"CREATE TABLE IF NOT EXISTS viplist (_id INTEGER PRIMARY KEY, phone_number TEXT, name TEXT, protect_type INTEGER DEFAULT 0, call_mode INTEGER DEFAULT 0, sms_text TEXT)",
			"CREATE TABLE IF NOT EXISTS viplist2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT, name TEXT, protect_type INTEGER DEFAULT 0, call_mode INTEGER DEFAULT 0, sms_text TEXT)",
			"CREATE TABLE IF NOT EXISTS vipcalllog (_id INTEGER PRIMARY KEY, number TEXT, new INTEGER DEFAULT 1, date INTEGER, duration INTEGER DEFAULT 0, type INTEGER, name TEXT)",
			"CREATE TABLE IF NOT EXISTS vipmsglog (_id INTEGER PRIMARY KEY, thread_id INTEGER, phone_number TEXT, read INTEGER DEFAULT 0, date INTEGER, subject TEXT, body TEXT, direction INTEGER DEFAULT 1)",
			"CREATE TABLE IF NOT EXISTS vipmmslog (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT, read INTEGER DEFAULT 0, date INTEGER, subject TEXT, ct_l TEXT, m_cls TEXT, tr_id TEXT, v INTEGER, m_type INTEGER, exp INTEGER, m_size INTEGER, sub TEXT)",
			"CREATE TABLE IF NOT EXISTS vipmsg_thread (_id INTEGER PRIMARY KEY AUTOINCREMENT, snippet TEXT, number TEXT, new_count INTEGER DEFAULT 0, date INTEGER, message_count INTEGER DEFAULT 0)",
			"CREATE TABLE IF NOT EXISTS day_netdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, updata INTEGER DEFAULT 0, downdata INTEGER DEFAULT 0, type INTEGER DEFAULT 0)",
			"CREATE TABLE IF NOT EXISTS month_netdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, month TEXT, updata INTEGER DEFAULT 0, downdata INTEGER DEFAULT 0, type INTEGER DEFAULT 0)" };

	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropTables(db);
		createTables(db);
	}

	/** Creates every table that does not exist yet; existing rows are kept. */
	public void createTables(SQLiteDatabase db) {
		for (String sql : CREATE_STATEMENTS) {
			db.execSQL(sql);
		}
		for (String table : MAPPED_TABLES) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table
					+ "_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, luid INTEGER, guid TEXT, sync_status TEXT)");
		}
	}

	public void dropTables(SQLiteDatabase db) {
		for (String sql : CREATE_STATEMENTS) {
			String table = sql.substring("CREATE TABLE IF NOT EXISTS ".length(), sql.indexOf(' ', "CREATE TABLE IF NOT EXISTS ".length()));
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		for (String table : MAPPED_TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table + "_map");
		}
	}

	private static boolean isMapped(String table) {
		for (String t : MAPPED_TABLES) {
			if (t.equals(table)) {
				return true;
			}
		}
		return false;
	}

	/** Marks a newly inserted row as added. */
	public void recordInsert(String table, long rowId) {
		if (rowId <= 0 || !isMapped(table)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("luid", rowId);
		values.put("sync_status", "A");
		getWritableDatabase().insert(table + "_map", null, values);
	}

	/**
	 * Marks one row as modified (M) or deleted (D). A row added since the last sync that is
	 * deleted again leaves no trace; a modified added row stays added.
	 */
	public void recordChange(String table, String id, String status) {
		if (!isMapped(table) || id == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		String mapTable = table + "_map";
		Cursor cursor = db.query(mapTable, new String[] { "_id", "sync_status" }, "luid=?",
				new String[] { id }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				String current = cursor.getString(1);
				if ("A".equals(current)) {
					if ("D".equals(status)) {
						db.delete(mapTable, "luid=?", new String[] { id });
					}
					return;
				}
				ContentValues values = new ContentValues();
				values.put("sync_status", status);
				db.update(mapTable, values, "luid=?", new String[] { id });
			} else {
				ContentValues values = new ContentValues();
				values.put("luid", Long.parseLong(id));
				values.put("sync_status", status);
				db.insert(mapTable, null, values);
			}
		} finally {
			cursor.close();
		}
	}

	/** Marks every row of the table as modified or deleted. */
	public void recordChangeAll(String table, String status) {
		if (!isMapped(table)) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query(table, new String[] { "_id" }, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				recordChange(table, cursor.getString(0), status);
			}
		} finally {
			cursor.close();
		}
	}

	/** Inserts a sync-map row for the given list table. */
	public Uri insertRow(String table, ContentValues values) {
		long rowId = getWritableDatabase().insert(table + "_map", null, values);
		if (rowId <= 0) {
			return null;
		}
		Uri uri = Uri.parse(AUTHORITY_URI + table + "_map/" + rowId);
		context.getContentResolver().notifyChange(uri, null);
		return uri;
	}

	/** Deletes rows of a sync-map table. */
	public int deleteMapped(String mapTable, String where) {
		return getWritableDatabase().delete(mapTable, where, null);
	}

	public long queryMaxId(SQLiteDatabase db, String table) {
		Cursor cursor = db.rawQuery("SELECT MAX(_id) FROM " + table, null);
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}
}

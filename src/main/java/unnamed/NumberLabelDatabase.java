package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of NumberLabelProvider: "numbers" holds marked numbers (label is a row id of
 * "labels"), "labels" the label names. Labels of type 0 come with the app; the user adds labels
 * of type 1.
 */
public class NumberLabelDatabase extends SQLiteOpenHelper {

	private static final String[] BUILT_IN_LABELS = { "骚扰电话", "诈骗电话", "广告推销", "房产中介", "快递送餐", "保险理财" };

	private static NumberLabelDatabase instance;

	private final Context appContext;

	private NumberLabelDatabase(Context context) {
		super(context, "number_label.db", null, 1);
		appContext = context;
	}

	/** One helper per application; a new application (process) gets a new one. */
	public static synchronized NumberLabelDatabase getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.appContext != app) {
			instance = new NumberLabelDatabase(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE numbers (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, type INTEGER DEFAULT 0, time INTEGER, label INTEGER, area TEXT, net INTEGER DEFAULT 0, channel TEXT, cName TEXT, cNameOld TEXT)");
		db.execSQL("CREATE TABLE labels (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, fid INTEGER DEFAULT 0, time INTEGER, type INTEGER DEFAULT 0)");
		long now = System.currentTimeMillis();
		for (String name : BUILT_IN_LABELS) {
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("fid", 0);
			values.put("time", now);
			values.put("type", 0);
			db.insert("labels", null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

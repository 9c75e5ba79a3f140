package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The store behind HighFlowProvider: table highflow, one row an app (name = package) that used
 * much more data than usual, with its label, the bytes of that day, its state (see HighFlowManager)
 * and when it was last reported.
 */
public class HighFlowDatabase extends SQLiteOpenHelper {
	private static HighFlowDatabase instance;

	private HighFlowDatabase(Context context) {
		super(context, "highflow.db", null, 1);
	}

	public static synchronized HighFlowDatabase getInstance(Context context) {
		if (instance == null) instance = new HighFlowDatabase(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE highflow (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, label TEXT, flow INTEGER DEFAULT 0, state INTEGER DEFAULT 0, time INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

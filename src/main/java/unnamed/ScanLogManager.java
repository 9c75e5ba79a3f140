package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The scan log (scanlog.db): one row per scan event, with its kind ("install_scan" ...), time,
 * title and detail.
 */
public class ScanLogManager extends SQLiteOpenHelper {
    private static ScanLogManager instance;

    private ScanLogManager(Context context) {
        super(context.getApplicationContext(), "scanlog.db", null, 1);
    }

    public static synchronized ScanLogManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScanLogManager(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE scanlog (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, time TEXT,"
                + " title TEXT, detail TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void addLog(Context context, String type, String time, String title, String detail) {
        ContentValues v = new ContentValues();
        v.put("type", type);
        v.put("time", time);
        v.put("title", title);
        v.put("detail", detail);
        getInstance(context).getWritableDatabase().insert("scanlog", null, v);
    }

    /** The log rows matching selection (all when null), newest first. */
    public Cursor query(String selection) {
        return getReadableDatabase().query("scanlog", null, selection, null, null, null, "_id DESC");
    }

    public void deleteAll() {
        getWritableDatabase().delete("scanlog", null, null);
    }
}

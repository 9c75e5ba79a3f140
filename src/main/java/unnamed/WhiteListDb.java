package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * The task manager's keep-alive list (apps never ended by the memory clean), in the database
 * "task_whitelist.db": each package with its kind (0 user app, 1 system app).
 */
public class WhiteListDb extends SQLiteOpenHelper {
    private static WhiteListDb instance;

    private WhiteListDb(Context context) {
        super(context, "task_whitelist.db", null, 1);
    }

    public static synchronized WhiteListDb getInstance(Context context) {
        if (instance == null) {
            instance = new WhiteListDb(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE whitelist (package TEXT PRIMARY KEY, system INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every kept package with its kind. */
    public synchronized HashMap getAll() {
        HashMap map = new HashMap();
        Cursor c = getReadableDatabase().query("whitelist", new String[] {"package", "system"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                map.put(c.getString(0), c.getInt(1));
            }
        } finally {
            c.close();
        }
        return map;
    }

    public boolean contains(String packageName) {
        return getAll().containsKey(packageName);
    }

    private synchronized void put(String packageName, int system) {
        ContentValues v = new ContentValues();
        v.put("package", packageName);
        v.put("system", system);
        getWritableDatabase().replace("whitelist", null, v);
    }

    public synchronized void delete(String packageName) {
        getWritableDatabase().delete("whitelist", "package=?", new String[] {packageName});
    }

    public void removePackage(String packageName) {
        delete(packageName);
    }

    public void addUserApp(String packageName) {
        put(packageName, 0);
    }

    public void removeUserApp(String packageName) {
        delete(packageName);
    }

    public void addSystemApp(String packageName) {
        put(packageName, 1);
    }

    public void removeSystemApp(String packageName) {
        delete(packageName);
    }
}

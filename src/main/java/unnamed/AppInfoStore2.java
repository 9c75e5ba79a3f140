package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvatro.coreservice.appinfo.AppInfo;

/**
 * Keeps the scan information of apps (file md5, dex hash and signature, manifest digests, install
 * time) in appscaninfo.db, so it is not worked out again while an app is unchanged.
 */
public class AppInfoStore2 extends SQLiteOpenHelper {
    private static AppInfoStore2 instance;

    private AppInfoStore2(Context context) {
        super(context.getApplicationContext(), "appscaninfo.db", null, 1);
    }

    public static synchronized AppInfoStore2 getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoStore2(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE scaninfo (pname TEXT PRIMARY KEY, path TEXT, installtime INTEGER, md5 TEXT,"
                + " dexhash TEXT, dexsig TEXT, mnft TEXT, mnftfs TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void save(AppInfo app) {
        ContentValues v = new ContentValues();
        v.put("pname", app.apkFile ? app.sourcePath : app.pname);
        v.put("path", app.sourcePath);
        v.put("installtime", app.getInstalltime());
        v.put("md5", app.md5);
        v.put("dexhash", app.getDexHash());
        v.put("dexsig", app.getDexSig());
        v.put("mnft", app.getMnft());
        v.put("mnftfs", app.getMnftfs());
        getWritableDatabase().replace("scaninfo", null, v);
    }

    /** Fills in the stored scan information while the app's file is the one it was taken from. */
    public synchronized boolean load(AppInfo app) {
        Cursor c = getReadableDatabase().query("scaninfo", null, "pname=?",
                new String[] {app.apkFile ? app.sourcePath : app.pname}, null, null, null);
        try {
            if (!c.moveToFirst() || c.getLong(2) != app.getInstalltime()) {
                return false;
            }
            app.md5 = c.getString(3);
            app.setDexHash(c.getString(4));
            app.setDexSig(c.getString(5));
            app.setMnft(c.getString(6));
            app.setMnftfs(c.getString(7));
            return true;
        } finally {
            c.close();
        }
    }

    public synchronized void remove(String pname) {
        getWritableDatabase().delete("scaninfo", "pname=?", new String[] {pname});
    }
}

package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.safe.Trojan;
import com.belvatro.coreservice.safe.TrojansCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The virus and risk verdicts of the service process, keyed by package name (apps) or path
 * (package files), kept in memory and in the database trojan.db. Each change is saved and
 * announced (com.belvatro.safe.trojancenter.change) at once, or, between lockNotify and
 * unLockNotify, once at the end.
 */
public class TrojanRecords extends SQLiteOpenHelper {
    private static final String TABLE = "trojans";
    private final Context context;
    private final LinkedHashMap<String, Trojan> records = new LinkedHashMap<String, Trojan>();
    private int locks;
    private boolean changed;

    public TrojanRecords(Context context) {
        super(context, "trojan.db", null, 1);
        this.context = context;
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                Trojan t = new Trojan(c.getString(0), c.getString(1), c.getInt(2) != 0, c.getInt(3),
                        c.getString(4), c.getString(5), c.getLong(6), c.getInt(7));
                records.put(t.mPname, t);
            }
        } finally {
            c.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (pname TEXT PRIMARY KEY, name TEXT, isapk INTEGER, level INTEGER,"
                + " des TEXT, spitelist TEXT, installtime INTEGER, ver INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private synchronized List select(boolean trojan, boolean installedOnly) {
        List list = new ArrayList();
        for (Trojan t : records.values()) {
            if ((trojan ? t.isTrojan() : t.isDanger()) && !(installedOnly && t.mIsApk)) {
                list.add(t);
            }
        }
        return list;
    }

    public List getTrojanList() {
        return select(true, false);
    }

    public List getDangerList() {
        return select(false, false);
    }

    public List getInstalledTrojanList() {
        return select(true, true);
    }

    public List getInstalledDangerList() {
        return select(false, true);
    }

    public int getTrojanCount() {
        return getTrojanList().size();
    }

    public int getDangerCount() {
        return getDangerList().size();
    }

    public synchronized boolean isTrojan(String key) {
        Trojan t = records.get(key);
        return t != null && t.isTrojan();
    }

    public synchronized boolean isDanger(String key) {
        Trojan t = records.get(key);
        return t != null && t.isDanger();
    }

    public synchronized Trojan getCacheData(String key) {
        return records.get(key);
    }

    private static String keyOf(AppInfo app) {
        return app.apkFile ? app.sourcePath : app.pname;
    }

    /** Records the verdict of an app or package file; a safe verdict drops its record. */
    public synchronized void addResult(AppInfo app) {
        if (app == null) {
            return;
        }
        if (app.isUnSafe()) {
            records.put(keyOf(app), new Trojan(app));
        } else {
            records.remove(keyOf(app));
        }
        changed();
    }

    /** Replaces the verdict of an app that has a record; false when it has none. */
    public synchronized boolean updateResult(AppInfo app) {
        if (app == null || !records.containsKey(keyOf(app))) {
            return false;
        }
        addResult(app);
        return true;
    }

    public synchronized void removeResult(String key, boolean isTrojan) {
        if (records.remove(key) != null) {
            changed();
        }
    }

    /** Drops the records of apps no longer installed and of package files no longer there. */
    public synchronized void checkCachedItemExist() {
        PackageManager pm = context.getPackageManager();
        boolean removed = false;
        for (Iterator<Trojan> it = records.values().iterator(); it.hasNext();) {
            Trojan t = it.next();
            boolean exists;
            if (t.mIsApk) {
                exists = new File(t.mPname).exists();
            } else {
                try {
                    pm.getPackageInfo(t.mPname, 0);
                    exists = true;
                } catch (PackageManager.NameNotFoundException e) {
                    exists = false;
                }
            }
            if (!exists) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            changed();
        }
    }

    /** Writes all records to the database. */
    public synchronized void saveResult() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (Trojan t : records.values()) {
                ContentValues v = new ContentValues();
                v.put("pname", t.mPname);
                v.put("name", t.mName);
                v.put("isapk", t.mIsApk ? 1 : 0);
                v.put("level", t.mLevel);
                v.put("des", t.mDes);
                v.put("spitelist", t.mSpiteList);
                v.put("installtime", t.mInstallTime);
                v.put("ver", t.mVer);
                db.insert(TABLE, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void lockNotify() {
        locks++;
    }

    public synchronized void unLockNotify() {
        if (locks > 0) {
            locks--;
        }
        if (locks == 0 && changed) {
            changed();
        }
    }

    private void changed() {
        changed = true;
        if (locks > 0) {
            return;
        }
        changed = false;
        saveResult();
        Intent intent = new Intent(TrojansCenter.TrojanCenterChanged_Action);
        intent.putExtra(TrojansCenter.TrojanCenterChanged_Extra_VirusNum, getTrojanCount());
        context.sendBroadcast(intent);
    }
}

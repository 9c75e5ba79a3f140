package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;

import com.belvatro.coreservice.safe.AdAppItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The stored ad scan results (adscan.db): one row per app with ads, holding the whole AdAppItem
 * and its summary (level "1" dangerous ads, "2" ads; action titles; ad and dangerous ad counts).
 */
public class AdDatabaseHelper extends SQLiteOpenHelper {
    private static AdDatabaseHelper instance;

    private AdDatabaseHelper(Context context) {
        super(context.getApplicationContext(), "adscan.db", null, 1);
    }

    public static synchronized AdDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE adapps (pname TEXT PRIMARY KEY, level TEXT, adaction TEXT, adcount INTEGER,"
                + " addangercount INTEGER, item BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void save(AdAppItem item) {
        String actions = "";
        for (int i = 0; i < item.getActionSize(); i++) {
            actions += item.getActionItem(i).mTitle + "\n";
        }
        int danger = 0;
        for (int i = 0; i < item.getAdSize(); i++) {
            if (item.getAdLevel(i) > 1) {
                danger++;
            }
        }
        Parcel p = Parcel.obtain();
        item.writeToParcel(p, 0);
        ContentValues v = new ContentValues();
        v.put("pname", item.getPname());
        v.put("level", item.isDangerAd() ? "1" : "2");
        v.put("adaction", actions);
        v.put("adcount", item.getAdSize());
        v.put("addangercount", danger);
        v.put("item", p.marshall());
        p.recycle();
        getWritableDatabase().replace("adapps", null, v);
    }

    public synchronized void remove(String pname) {
        getWritableDatabase().delete("adapps", "pname=?", new String[] {pname});
    }

    public synchronized void clear() {
        getWritableDatabase().delete("adapps", null, null);
    }

    /** The summary of an app's stored ads (keys level, AdAction, AdCount, AdDangerCount); level "0" without. */
    public synchronized HashMap getAdInfo(String pname) {
        HashMap map = new HashMap();
        map.put("level", "0");
        map.put("AdAction", "");
        map.put("AdCount", "0");
        map.put("AdDangerCount", "0");
        Cursor c = getReadableDatabase().query("adapps", new String[] {"level", "adaction", "adcount", "addangercount"},
                "pname=?", new String[] {pname}, null, null, null);
        try {
            if (c.moveToFirst()) {
                map.put("level", c.getString(0));
                map.put("AdAction", c.getString(1));
                map.put("AdCount", String.valueOf(c.getInt(2)));
                map.put("AdDangerCount", String.valueOf(c.getInt(3)));
            }
        } finally {
            c.close();
        }
        return map;
    }

    public synchronized AdAppItem getAdApp(String pname) {
        List<AdAppItem> list = query("pname=?", new String[] {pname});
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized List<AdAppItem> getAll() {
        return query(null, null);
    }

    private List<AdAppItem> query(String where, String[] args) {
        List<AdAppItem> list = new ArrayList<AdAppItem>();
        Cursor c = getReadableDatabase().query("adapps", new String[] {"item"}, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                byte[] data = c.getBlob(0);
                Parcel p = Parcel.obtain();
                p.unmarshall(data, 0, data.length);
                p.setDataPosition(0);
                list.add((AdAppItem) AdAppItem.CREATOR.createFromParcel(p));
                p.recycle();
            }
        } finally {
            c.close();
        }
        return list;
    }
}

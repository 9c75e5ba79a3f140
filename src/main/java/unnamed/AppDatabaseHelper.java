package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind provider agj_appdata: newapp (apps newly installed), downloaditem (the apps
 * the download manager fetches, with their state) and protectapp (apps under protection).
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    private static AppDatabaseHelper instance;

    private AppDatabaseHelper(Context context) {
        super(context, "agj_appdata.db", null, 1);
    }

    private Context appContext;

    public static synchronized AppDatabaseHelper getInstance(Context context) {
        // one helper per application (a new one when the process hosts a new application)
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AppDatabaseHelper(context.getApplicationContext());
            instance.appContext = context.getApplicationContext();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE newapp (_id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, "
                + "name TEXT, time LONG)");
        db.execSQL("CREATE TABLE downloaditem (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                + "packagename TEXT, downloadpath TEXT, savepath TEXT, state INTEGER, time LONG)");
        db.execSQL("CREATE TABLE protectapp (_id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, "
                + "name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS newapp");
        db.execSQL("DROP TABLE IF EXISTS downloaditem");
        db.execSQL("DROP TABLE IF EXISTS protectapp");
        onCreate(db);
    }
}

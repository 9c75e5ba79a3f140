package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The backup log's database (backup/BackUpProvider): table logs, a row a run with its type (0 local
 * backup, 1 cloud backup, 2 local restore, 3 cloud restore), time, record counts (num1 contacts,
 * num2 SMS, num3 call log, num4 private space; -1 not done), traffic text and seconds taken.
 */
public class BackUpDbHelper extends SQLiteOpenHelper {
    private static BackUpDbHelper instance;

    private BackUpDbHelper(Context context) {
        super(context, "backup_logs.db", null, 1);
    }

    public static synchronized BackUpDbHelper getInstance(Context context) {
        if (instance == null) instance = new BackUpDbHelper(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, time INTEGER,"
                + " num1 INTEGER, num2 INTEGER, num3 INTEGER, num4 INTEGER, netdata TEXT, tlong INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

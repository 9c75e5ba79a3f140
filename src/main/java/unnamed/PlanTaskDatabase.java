package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database behind PlanTaskProvider: the plan table and the logs table. */
public class PlanTaskDatabase extends SQLiteOpenHelper {
    private static PlanTaskDatabase instance;
    private final Context context;

    private PlanTaskDatabase(Context context) {
        super(context, "plantask.db", null, 1);
        this.context = context;
    }

    public static synchronized PlanTaskDatabase getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PlanTaskDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // last_statue 0 marks a ranged plan whose start has run and whose end is still due.
        db.execSQL("CREATE TABLE plan (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type INTEGER,"
                + " time INTEGER, repeat INTEGER, date INTEGER, week TEXT, month TEXT, edata1 TEXT,"
                + " edata2 TEXT, edata3 TEXT, end_time INTEGER DEFAULT 0, last_time INTEGER DEFAULT 0,"
                + " last_type INTEGER DEFAULT -1, function_type INTEGER DEFAULT 0,"
                + " last_statue INTEGER DEFAULT 1, status INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, date INTEGER, type TEXT)");
        // A new database holds no plans saved in the old time form, so PlanTaskService has none to convert.
        AppPrefs.setPlanTimeConverted(context, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

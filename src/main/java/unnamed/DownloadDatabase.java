package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The download manager's database: table downloads and its key/value table downloadExts. */
public class DownloadDatabase extends SQLiteOpenHelper {

    private static final Pattern WORD = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    private static final Set<String> KEYWORDS = new java.util.HashSet<String>(java.util.Arrays.asList(
            "and", "or", "not", "is", "null", "in", "like", "between", "glob", "escape", "collate",
            "nocase", "asc", "desc"));

    private static DownloadDatabase instance;

    private DownloadDatabase(Context context) {
        super(context, "agj_downloads.db", null, 1);
    }

    private Context appContext;

    public static synchronized SQLiteOpenHelper open(Context context) {
        // one helper per application (a new one when the process hosts a new application)
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DownloadDatabase(context.getApplicationContext());
            instance.appContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Throws when the selection names a column outside validColumns, so that a caller without the
     * manager permission can only filter on the known columns.
     */
    public static void checkColumns(String selection, Set validColumns) throws Exception {
        if (selection == null) {
            return;
        }
        // quoted literals are values, not column names
        String bare = selection.replaceAll("'([^']|'')*'", "''");
        Matcher m = WORD.matcher(bare);
        while (m.find()) {
            String word = m.group();
            if (!KEYWORDS.contains(word.toLowerCase()) && !validColumns.contains(word)) {
                throw new Exception("invalid column in selection: " + word);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, "
                + "savepath TEXT, hint TEXT, method TEXT, control INTEGER, status INTEGER, "
                + "lastmod BIGINT, current_bytes INTEGER, total_bytes INTEGER, etag TEXT, cookie TEXT, "
                + "useragent TEXT, referer TEXT, mimetype TEXT, no_integrity BOOLEAN, uid INTEGER, "
                + "task_priority INTEGER, task_name TEXT, task_group TEXT, visibility INTEGER, "
                + "had_ext BOOLEAN, numfailed INTEGER, maxfailed INTEGER, pacakge_name TEXT, "
                + "broadcast_class TEXT, ext_class TEXT, ext TEXT)");
        db.execSQL("CREATE TABLE downloadExts (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "download_id INTEGER, key TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS downloads");
        db.execSQL("DROP TABLE IF EXISTS downloadExts");
        onCreate(db);
    }
}

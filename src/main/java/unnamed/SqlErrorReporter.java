package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteException;

/** ErrorReporter's SQLite check under the name the conversation screen calls it by. */
public final class SqlErrorReporter {
    public static void report(Context context, SQLiteException e) { ErrorReporter.checkSQLiteException(context, e); }
}

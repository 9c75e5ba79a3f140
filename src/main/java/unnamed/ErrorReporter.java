package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.widget.Toast;

import com.belvatro.safe.R;

/**
 * Logs errors the app recovers from.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void report(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    /**
     * A database that can't be opened (storage full) is told to the user; any other SQLite error
     * is thrown on.
     */
    public static void checkSQLiteException(Context context, SQLiteException e) {
        String message = e.getMessage();
        if (message != null && message.contains("unable to open database file")) {
            Toast.makeText(context, R.string.database_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        throw e;
    }
}

package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.main.SafeApplication;

/**
 * Logs errors the app recovers from and hands them to CommonNotiReceiver as the broadcast
 * com.belvatro.safe.error_report (msg: the error, info: its trace), which reports them.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void report(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
        Context context = SafeApplication.getInstance();
        if (context != null) {
            context.sendBroadcast(new Intent("com.belvatro.safe.error_report").setPackage(context.getPackageName())
                    .putExtra("msg", String.valueOf(e)).putExtra("info", Log.getStackTraceString(e)));
        }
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

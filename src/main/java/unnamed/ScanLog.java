package unnamed;

import android.util.Log;

/**
 * Log of the charging-time free scan.
 */
public class ScanLog {
    public static void log(String message) {
        Log.d("freescan", message);
    }
}

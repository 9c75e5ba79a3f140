package unnamed;

import android.net.Uri;

/** The backup log (backup/BackUpProvider): one row a backup or restore run. */
public class LogsContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.BackUpDataProvider/logs");
}

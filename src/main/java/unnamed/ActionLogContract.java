package unnamed;

import android.net.Uri;

/** The logs table of PlanTaskProvider (com.belvatro.safe.PlanTaskProvider/logs): date, type, content. */
public class ActionLogContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.PlanTaskProvider/logs");
}

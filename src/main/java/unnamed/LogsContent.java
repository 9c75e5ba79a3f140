package unnamed;

import android.net.Uri;

/** The logs table of PlanTaskProvider, as the provider names it. */
public class LogsContent {
    public static final Uri CONTENT_URI = ActionLogContract.CONTENT_URI;
}

package unnamed;

import android.net.Uri;

/** The logs table of PlanTaskProvider, as the update service names it. */
public class HarassUri {
    public static final Uri CONTENT_URI = ActionLogContract.CONTENT_URI;
}

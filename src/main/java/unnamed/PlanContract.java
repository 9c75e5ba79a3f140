package unnamed;

import android.net.Uri;

/** The plan table of PlanTaskProvider (com.belvatro.safe.PlanTaskProvider/plan). */
public class PlanContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.PlanTaskProvider/plan");
}

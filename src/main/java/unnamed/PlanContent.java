package unnamed;

import android.net.Uri;

/** The plan table of PlanTaskProvider, as the provider names it. */
public class PlanContent {
    public static final Uri CONTENT_URI = PlanContract.CONTENT_URI;
}

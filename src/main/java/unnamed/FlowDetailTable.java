package unnamed;

import android.net.Uri;

/** The daily data-usage details (day_netdata of the SecurityGuarderProvider). */
public class FlowDetailTable {
	public static final Uri CONTENT_URI = DayNetdataUris.CONTENT_URI;
}

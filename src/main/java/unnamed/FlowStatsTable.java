package unnamed;

import android.net.Uri;

/** The monthly data-usage totals (month_netdata of the SecurityGuarderProvider). */
public class FlowStatsTable {
	public static final Uri CONTENT_URI = MonthNetdataUris.CONTENT_URI;
}

package unnamed;

import android.net.Uri;

/** Monthly data usage. */
public class MonthNetdataUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/month_netdata");
}

package unnamed;

import android.net.Uri;

/** Daily data usage. */
public class DayNetdataUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/day_netdata");
}

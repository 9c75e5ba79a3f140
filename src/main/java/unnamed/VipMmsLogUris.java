package unnamed;

import android.net.Uri;

/** MMS of private contacts. */
public class VipMmsLogUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/vipmmslog");
}

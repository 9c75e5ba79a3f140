package unnamed;

import android.net.Uri;

/** Calls of private contacts. */
public class VipCallLogUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/vipcalllog");
}

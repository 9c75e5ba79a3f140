package unnamed;

import android.net.Uri;

/** Messages of private contacts. */
public class VipMsgLogUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/vipmsglog");
}

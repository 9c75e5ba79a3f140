package unnamed;

import android.net.Uri;

/** Log of blocked calls. */
public class CallLogUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/calllog");
}

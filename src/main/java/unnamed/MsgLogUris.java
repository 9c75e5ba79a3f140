package unnamed;

import android.net.Uri;

/** Log of blocked SMS, MMS and WAP pushes. */
public class MsgLogUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/msglog");
}

package unnamed;

import android.net.Uri;

/** Blocked MMS notifications are logged with the blocked SMS. */
public class MmsProvider {
	public static final Uri CONTENT_URI = MsgLogUris.CONTENT_URI;
}

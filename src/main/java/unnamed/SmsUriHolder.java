package unnamed;

import android.net.Uri;

/** Blocked messages (the intercept log). */
public class SmsUriHolder {
	public static final Uri CONTENT_URI = MsgLogUris.CONTENT_URI;
}

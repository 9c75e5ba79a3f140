package unnamed;

import android.net.Uri;

/** MMS notifications from private contacts. */
public class SmsProvider {
	public static final Uri CONTENT_URI = VipMmsLogUris.CONTENT_URI;
}

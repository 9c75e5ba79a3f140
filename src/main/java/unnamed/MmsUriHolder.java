package unnamed;

import android.net.Uri;

/** MMS notifications from private contacts (the private MMS log). */
public class MmsUriHolder {
	public static final Uri CONTENT_URI = VipMmsLogUris.CONTENT_URI;
}

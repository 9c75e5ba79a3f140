package unnamed;

import android.net.Uri;

/** Private contacts. */
public class VipListUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/viplist");
}

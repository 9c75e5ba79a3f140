package unnamed;

import android.net.Uri;

/** Second private contact table. */
public class Viplist2Uris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/viplist2");
}

package unnamed;

import android.net.Uri;

/** The system MMS store. */
public class MmsColumns {
	public static final Uri CONTENT_URI = Uri.parse("content://mms");
}

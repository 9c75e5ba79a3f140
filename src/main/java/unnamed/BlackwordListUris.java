package unnamed;

import android.net.Uri;

/** Blocked SMS keywords. */
public class BlackwordListUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/blackwordlist");
}

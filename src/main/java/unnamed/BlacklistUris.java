package unnamed;

import android.net.Uri;

/** Blacklist table of SecurityGuarderProvider. */
public class BlacklistUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/blacklist");
}

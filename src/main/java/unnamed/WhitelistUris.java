package unnamed;

import android.net.Uri;

/** Whitelist table of SecurityGuarderProvider. */
public class WhitelistUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/whitelist");
}

package unnamed;

import android.net.Uri;

/** Blocked area codes. */
public class BlackareaListUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/blackarealist");
}

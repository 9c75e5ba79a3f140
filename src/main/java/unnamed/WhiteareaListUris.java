package unnamed;

import android.net.Uri;

/** Trusted area codes. */
public class WhiteareaListUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/whitearealist");
}

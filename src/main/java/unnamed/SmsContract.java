package unnamed;

import android.net.Uri;

/** Private store for SMS from private contacts. */
public class SmsContract {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/vipmsglog");
}

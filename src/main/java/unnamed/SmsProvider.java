package unnamed;

import android.net.Uri;

/** MMS notifications from private contacts. */
public class SmsProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/vipmmslog");
}

package unnamed;

import android.net.Uri;

/** Blocked messages (the intercept log). */
public class SmsUriHolder {
	public static final Uri a = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/msglog");
}

package unnamed;

import android.net.Uri;

/** All system SMS. */
public class SmsMessageContract {
	public static final Uri CONTENT_URI = Uri.parse("content://sms");
}

package unnamed;

import android.net.Uri;

/** The system SMS inbox. */
public class SmsInboxContract {
	public static final Uri CONTENT_URI = Uri.parse("content://sms/inbox");
}

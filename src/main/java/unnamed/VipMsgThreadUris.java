package unnamed;

import android.net.Uri;

/** Conversation threads of private contacts. */
public class VipMsgThreadUris {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.SecurityGuarderProvider/vipmsg_thread");
}

package unnamed;

import android.net.Uri;

/** The private conversations (SecurityGuarderProvider's vipmsg_thread). */
public class ThreadContract {
    public static final Uri CONTENT_URI = VipMsgThreadUris.CONTENT_URI;
}

package unnamed;

import android.net.Uri;

/** Where the fee scan's rows live: they are messages of the phone's SMS store, by their _id. */
public class FeeContract {
    public static final Uri CONTENT_URI = Uri.parse("content://sms");
}

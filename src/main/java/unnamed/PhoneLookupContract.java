package unnamed;

import android.net.Uri;

/** Numbers marked with a label. */
public class PhoneLookupContract {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.NumberLabelProvider/numbers");
}

package unnamed;

import android.net.Uri;

/** Numbers waiting for a label upload. */
public class UnumbersContent {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.NumberLabelProvider/unumbers");
}

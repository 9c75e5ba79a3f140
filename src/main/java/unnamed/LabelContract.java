package unnamed;

import android.net.Uri;

/** Number labels. */
public class LabelContract {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.NumberLabelProvider/labels");
}

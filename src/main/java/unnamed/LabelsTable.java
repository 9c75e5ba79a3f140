package unnamed;

import android.net.Uri;

/** Number labels. */
public class LabelsTable {
	public static final Uri CONTENT_URI = Uri.parse("content://com.belvatro.safe.NumberLabelProvider/labels");
}

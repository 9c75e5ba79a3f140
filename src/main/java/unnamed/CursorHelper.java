package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** A query that gives null instead of throwing, for stores the platform may not offer. */
public class CursorHelper {
	public static Cursor query(Context context, ContentResolver resolver, Uri uri, String[] projection,
			String selection, String[] args, String order) {
		try {
			return resolver.query(uri, projection, selection, args, order);
		} catch (Exception e) {
			return null;
		}
	}
}

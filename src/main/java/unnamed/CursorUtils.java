package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;

/** Helpers for the SMS receivers: default SMS app state and contact name lookup. */
public class CursorUtils {

	public static boolean isDefaultSmsApp(Context context) {
		try {
			String pkg = Telephony.Sms.getDefaultSmsPackage(context);
			return context.getPackageName().equals(pkg);
		} catch (Exception e) {
			return false;
		}
	}

	/** Whether this app delivers and announces incoming SMS itself (it is the SMS app). */
	public static boolean isEnabled(Context context) {
		return isDefaultSmsApp(context);
	}

	/** The contact name for a number, or null. */
	public static String lookup(Context context, String number) {
		if (number == null || number.length() == 0) {
			return null;
		}
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			cursor = context.getContentResolver().query(uri,
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}

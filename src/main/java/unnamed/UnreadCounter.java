package unnamed;

import android.content.Context;

/**
 * On firmware that stores a second copy of each received SMS right after the first, the id of
 * that copy, so it is not counted as another unread message.
 */
public class UnreadCounter {
	public static void set(Context context, long id) {
		context.getSharedPreferences("unread_sms", Context.MODE_PRIVATE).edit().putLong("duplicate_id", id).apply();
	}
}

package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;


/**
 * Removes and adds numbers in the block lists and clears a number's public traces (system SMS and
 * call log), and the small system-SMS helpers the SMS screens share (drafts, thread lookups,
 * unread counts).
 */
public class BlacklistManager {

	private static final Uri SMS = Uri.parse("content://sms");
	private static final Uri DRAFTS = Uri.parse("content://sms/draft");

	/** What entries added from a picker cover (its mode choice: 0 calls and SMS, 1 calls, 2 SMS). */
	static int pickerMode;

	private final Context context;

	private BlacklistManager(Context context) {
		this.context = context;
	}

	/**
	 * Whether the picker screen this manager works for edits the private contacts (started with
	 * "viplist") rather than the whitelist.
	 */
	private boolean editsViplist() {
		if (!(context instanceof android.app.Activity)) {
			return false;
		}
		android.content.Intent intent = ((android.app.Activity) context).getIntent();
		return intent != null && !intent.hasExtra("whitelist") && intent.getBooleanExtra("viplist", false);
	}

	public static BlacklistManager getInstance(Context context) {
		return new BlacklistManager(context);
	}

	public static BlacklistManager get(Context context) {
		return getInstance(context);
	}

	// ---------------------------------------------------------------- block lists

	private ContentValues row(Uri uri, String number, boolean sms) {
		return BlockList.findNumberRow(context, uri, number, sms);
	}

	public boolean isInCallBlacklist(String number) {
		return row(BlacklistUris.CONTENT_URI, number, false) != null;
	}

	public boolean isInSmsBlacklist(String number) {
		return row(BlacklistUris.CONTENT_URI, number, true) != null;
	}

	public boolean isBlacklisted(String number) {
		return isInCallBlacklist(number) || isInSmsBlacklist(number);
	}

	public boolean isWhitelisted(String number) {
		return row(WhitelistUris.CONTENT_URI, number, false) != null || row(WhitelistUris.CONTENT_URI, number, true) != null;
	}

	/** Whether the number is in the black or white list. */
	public boolean contains(String number) {
		return isBlacklisted(number) || isWhitelisted(number);
	}

	/** Deletes the rows holding exactly this number, one by one so the sync map records them. */
	private void deleteNumber(Uri uri, String number) {
		String n = PhoneNumberHelper.normalize(number);
		if (n == null) {
			return;
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "_id", "phone_number" }, null, null, null);
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				if (n.equals(PhoneNumberHelper.normalize(cursor.getString(1)))) {
					context.getContentResolver().delete(ContentUris.withAppendedId(uri, cursor.getLong(0)), null, null);
				}
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Takes calls (sms false) or SMS off the number's blacklist rows: a row for both keeps the
	 * other kind, a row for just this kind is deleted.
	 */
	private void removeKind(String number, boolean sms) {
		String n = PhoneNumberHelper.normalize(number);
		Cursor cursor = context.getContentResolver().query(BlacklistUris.CONTENT_URI,
				new String[] { "_id", "phone_number", "block_type" }, null, null, null);
		if (cursor == null || n == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				if (!n.equals(PhoneNumberHelper.normalize(cursor.getString(1)))) {
					continue;
				}
				Uri item = ContentUris.withAppendedId(BlacklistUris.CONTENT_URI, cursor.getLong(0));
				int type = cursor.getInt(2);
				if (type == 0 || type == 3) {
					ContentValues values = new ContentValues();
					values.put("block_type", sms ? 1 : 2);
					context.getContentResolver().update(item, values, null, null);
				} else if (type == (sms ? 2 : 1)) {
					context.getContentResolver().delete(item, null, null);
				}
			}
		} finally {
			cursor.close();
		}
	}

	public void removeFromCallBlacklist(String number) {
		removeKind(number, false);
	}

	public void removeFromSmsBlacklist(String number) {
		removeKind(number, true);
	}

	public void removeFromBlacklist(String number) {
		deleteNumber(BlacklistUris.CONTENT_URI, number);
	}

	public void removeBlacklist(String number) {
		removeFromBlacklist(number);
	}

	public void removeFromWhitelist(String number) {
		deleteNumber(WhitelistUris.CONTENT_URI, number);
	}

	public void removeWhitelist(String number) {
		removeFromWhitelist(number);
	}

	public void removeVip(String number) {
		deleteNumber(VipListUris.CONTENT_URI, number);
	}

	/** Takes the number off the black and white lists. */
	public void removeNumber(String number) {
		removeFromBlacklist(number);
		removeFromWhitelist(number);
	}

	/** Adds a picked contact to the whitelist (when the picker edits the whitelist). */
	public void addToWhitelist(String number) {
		if (!editsViplist()) {
			CodeActions.addToWhitelist(context, number, CursorUtils.lookup(context, number), pickerMode, 0);
		}
	}

	/** Adds a picked contact to the private contacts (when the picker edits them). */
	public void addToViplist(String number) {
		if (editsViplist()) {
			CodeActions.addToVipList(context, number, CursorUtils.lookup(context, number), pickerMode, 0, null);
		}
	}

	// ---------------------------------------------------------------- public traces

	/** The number's call log (the number list of calls the phone shows). */
	public void removeFromNumberList(String number) {
		removeLogs(number);
	}

	public void removeLogs(String number) {
		try {
			context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + "=?",
					new String[] { number });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Whether the system SMS store holds messages of this number. */
	public boolean hasRecord(String number) {
		return CodeActions.count(context, SMS, "address=?", new String[] { number }) > 0;
	}

	/** Deletes the system SMS of a number (a conversation by its thread id: deleteConversation). */
	public void removeRecord(String number) {
		try {
			context.getContentResolver().delete(SMS, "address=?", new String[] { number });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Clears the number's calls and SMS. */
	public void clearHistory(String number) {
		removeLogs(number);
		removeRecord(number);
	}

	public void deleteConversation(String threadId) {
		try {
			context.getContentResolver().delete(SMS, "thread_id=?", new String[] { threadId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves a private message (vipmsglog) back into the system SMS store: received ones to the
	 * inbox, sent ones to the sent box.
	 */
	public void restoreMessage(long id) {
		Uri item = ContentUris.withAppendedId(SmsContract.CONTENT_URI, id);
		Cursor cursor = context.getContentResolver().query(item,
				new String[] { "phone_number", "body", "date", "read", "direction" }, null, null, null);
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put("address", cursor.getString(0));
				values.put("body", cursor.getString(1));
				values.put("date", cursor.getLong(2));
				values.put("read", cursor.getInt(3));
				boolean received = cursor.getInt(4) == 1;
				values.put("type", received ? 1 : 2);
				context.getContentResolver().insert(Uri.parse(received ? "content://sms/inbox" : "content://sms/sent"),
						values);
				context.getContentResolver().delete(item, null, null);
			}
		} finally {
			cursor.close();
		}
	}

	// ---------------------------------------------------------------- SMS app helpers

	/** Batch delete of a conversation's messages: an SMS by id. */
	public static void add(Context app, Long smsId) {
		deleteSms(app, smsId);
	}

	/** Batch delete of a conversation's messages: an MMS by id. */
	public static void remove(Context app, Long mmsId) {
		deleteMms(app, mmsId);
	}

	private static String firstString(Context context, Uri uri, String column, String where, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column }, where, args, "date DESC");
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

	public static boolean hasDraft(Context context, String threadId) {
		return CodeActions.count(context, DRAFTS, "thread_id=?", new String[] { threadId }) > 0;
	}

	public static String getDraftId(Context context, String threadId) {
		return firstString(context, DRAFTS, "_id", "thread_id=?", new String[] { threadId });
	}

	public static String getDraftAddress(Context context, String threadId) {
		return firstString(context, DRAFTS, "address", "thread_id=?", new String[] { threadId });
	}

	/** Replaces the draft text of a thread; key is the draft's id or its address. */
	public static void updateDraft(Context context, String key, String threadId, String body) {
		ContentValues values = new ContentValues();
		values.put("body", body);
		values.put("date", System.currentTimeMillis());
		context.getContentResolver().update(DRAFTS, values, "thread_id=? AND (_id=? OR address=?)",
				new String[] { threadId, String.valueOf(key), String.valueOf(key) });
	}

	public static void insertDraft(Context context, String threadId, String body) {
		ContentValues values = new ContentValues();
		values.put("thread_id", threadId);
		values.put("body", body);
		values.put("date", System.currentTimeMillis());
		values.put("type", 3);
		context.getContentResolver().insert(DRAFTS, values);
	}

	public static void addDraft(Context context, String threadId, String body) {
		insertDraft(context, threadId, body);
	}

	public static void deleteSms(Context context, long id) {
		context.getContentResolver().delete(ContentUris.withAppendedId(SMS, id), null, null);
	}

	public static void deleteSms(Context context, Long id) {
		deleteSms(context, id.longValue());
	}

	public static void deleteMms(Context context, Long id) {
		context.getContentResolver().delete(ContentUris.withAppendedId(Uri.parse("content://mms"), id), null, null);
	}

	/** Marks a stored outgoing message as sent. */
	public static void markSentMessage(Context context, Long id) {
		ContentValues values = new ContentValues();
		values.put("type", 2);
		values.put("read", 1);
		context.getContentResolver().update(ContentUris.withAppendedId(SMS, id), values, null, null);
	}

	public static int getMessageCount(Context context, String threadId) {
		return CodeActions.count(context, SMS, "thread_id=? AND type<>3", new String[] { threadId });
	}

	public static int getUnreadCount(Context context, String threadId) {
		return CodeActions.count(context, SMS, "thread_id=? AND read=0 AND type=1", new String[] { threadId });
	}

	/** Whether the thread has messages queued for sending (type 6). */
	public static boolean hasPendingSend(Context context, String threadId) {
		return CodeActions.count(context, SMS, "thread_id=? AND type=6", new String[] { threadId }) > 0;
	}

	public static String findThreadId(Context context, String number) {
		return firstString(context, SMS, "thread_id", "address=?", new String[] { number });
	}

	public static String getThreadIdByAddress(Context context, String address) {
		return findThreadId(context, address);
	}
}

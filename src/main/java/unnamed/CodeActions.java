package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.sms.AgjLocalFilter;
import com.belvatro.safe.service.PickOptService;

/**
 * The harassment-blocking rules and list edits: whether a call or SMS is blocked and why, the
 * private-contact (VIP) handling, the intercept log writes, and adding or editing black, white,
 * area and VIP list entries.
 *
 * Block reasons, stored as btype in the logs: 1 blacklist, 2 blocked area, 3 keyword, 4 stranger
 * (not a contact), 5 contact (blocked by a custom rule), 6 hidden number, 7 not whitelisted,
 * 8 block-all mode, 19 cloud check, 21 malicious link, 31 WAP push.
 *
 * Number lists take a mode (block_type): 0 calls and SMS, 1 calls only, 2 SMS only; 3 is an entry
 * the app added itself and counts as 0.
 */
public class CodeActions {

	public static final int REASON_BLACKLIST = 1;
	public static final int REASON_BLACK_AREA = 2;
	public static final int REASON_KEYWORD = 3;
	public static final int REASON_STRANGER = 4;
	public static final int REASON_CONTACT = 5;
	public static final int REASON_HIDDEN = 6;
	public static final int REASON_NOT_WHITELISTED = 7;
	public static final int REASON_BLOCK_ALL = 8;

	/** Rule settings of the custom scenario (optDescList): as the standard mode, block, accept. */
	private static final int RULE_STANDARD = 0;
	private static final int RULE_BLOCK = 1;
	private static final int RULE_ACCEPT = 2;

	/** Product flags of this build: the full product, no telephone-only private space. */
	public static boolean liteMode = false;
	public static boolean isTelephoneProject = false;

	/** Set while a list edit must not be followed by the list conflict checks. */
	public static boolean active = false;
	public static boolean busy = false;
	public static boolean vipAddBlocked = false;

	/** Retention in days for blocked_record_save_time_desc_list; 0 keeps records. */
	private static final int[] RETENTION_DAYS = { 0, 7, 30 };

	// ---------------------------------------------------------------- rules

	/** Why a call from this number is blocked, or 0 when it rings. */
	public static int getBlockReason(Context context, String number) {
		return evaluate(context, number, null, false);
	}

	/** Why an SMS with this sender and body is blocked, or 0 when it is delivered. */
	public static int getSmsBlockReason(Context context, String number, String body) {
		return evaluate(context, number, body, true);
	}

	private static int evaluate(Context context, String number, String body, boolean sms) {
		String n = PhoneNumberHelper.normalize(number);
		boolean hidden = n == null || n.length() == 0 || n.startsWith("-");
		boolean whitelisted = !hidden
				&& (BlockList.findNumberRow(context, WhitelistUris.CONTENT_URI, n, sms) != null
						|| BlockList.inAreaList(context, WhiteareaListUris.CONTENT_URI, n, sms));
		boolean contact = !hidden && isContact(context, n);
		int scenario = AppPrefs.getBlockMode(context);
		switch (scenario) {
		case 1:
			return evaluateCustom(context, n, body, sms, hidden, whitelisted, contact);
		case 2:
			if (whitelisted || hidden) {
				return 0;
			}
			return listReason(context, n, sms);
		case 3:
			if (whitelisted) {
				return 0;
			}
			return hidden ? REASON_HIDDEN : REASON_NOT_WHITELISTED;
		case 4:
			if (whitelisted || contact) {
				return 0;
			}
			return hidden ? REASON_HIDDEN : REASON_STRANGER;
		case 5:
			return REASON_BLOCK_ALL;
		default:
			return evaluateStandard(context, n, body, sms, hidden, whitelisted, contact);
		}
	}

	private static int listReason(Context context, String n, boolean sms) {
		if (BlockList.findNumberRow(context, BlacklistUris.CONTENT_URI, n, sms) != null) {
			return REASON_BLACKLIST;
		}
		if (BlockList.inAreaList(context, BlackareaListUris.CONTENT_URI, n, sms)) {
			return REASON_BLACK_AREA;
		}
		return 0;
	}

	/** Whitelisted numbers pass; then blacklist, blocked areas and, for SMS from strangers, keywords. */
	private static int evaluateStandard(Context context, String n, String body, boolean sms, boolean hidden,
			boolean whitelisted, boolean contact) {
		if (whitelisted || hidden) {
			return 0;
		}
		int reason = listReason(context, n, sms);
		if (reason > 0) {
			return reason;
		}
		if (sms && !contact && AgjLocalFilter.getInstance().match(context, body) != null) {
			return REASON_KEYWORD;
		}
		return 0;
	}

	/**
	 * Custom scenario: the categories the number falls in are taken in the order whitelist (rule
	 * 2), blacklist (rule 1), hidden number (rule 7, calls), contact (rule 3 calls, rule 4 SMS),
	 * stranger (rule 5 calls, rule 6 SMS). The first one whose rule says block or accept decides;
	 * when all say "as standard", the standard mode decides.
	 */
	private static int evaluateCustom(Context context, String n, String body, boolean sms, boolean hidden,
			boolean whitelisted, boolean contact) {
		if (whitelisted) {
			int r = AppPrefs.getRule2Setting(context);
			if (r == RULE_BLOCK) {
				return REASON_NOT_WHITELISTED;
			}
			if (r == RULE_ACCEPT) {
				return 0;
			}
		}
		int listReason = hidden ? 0 : listReason(context, n, sms);
		if (listReason > 0) {
			int r = AppPrefs.getRule1Setting(context);
			if (r == RULE_ACCEPT) {
				return 0;
			}
			if (r == RULE_BLOCK) {
				return listReason;
			}
		}
		if (hidden && !sms) {
			int r = AppPrefs.getRule7Setting(context);
			if (r == RULE_BLOCK) {
				return REASON_HIDDEN;
			}
			if (r == RULE_ACCEPT) {
				return 0;
			}
		}
		if (!hidden) {
			int r;
			if (contact) {
				r = sms ? AppPrefs.getRule4Setting(context) : AppPrefs.getRule3Setting(context);
			} else {
				r = sms ? AppPrefs.getRule6Setting(context) : AppPrefs.getRule5Setting(context);
			}
			if (r == RULE_BLOCK) {
				return contact ? REASON_CONTACT : REASON_STRANGER;
			}
			if (r == RULE_ACCEPT) {
				return 0;
			}
		}
		return evaluateStandard(context, n, body, sms, hidden, whitelisted, contact);
	}

	public static boolean isContact(Context context, String number) {
		return CursorUtils.lookup(context, number) != null;
	}

	// ---------------------------------------------------------------- private contacts

	/**
	 * For a private contact whose protection covers the call or SMS: for SMS 1, for calls the
	 * stored call mode + 1 (1 ring, 2 hang up, 3 mute, 4 hang up and reply). 0 otherwise.
	 */
	public static int getPrivateContactMode(Context context, String number, boolean sms) {
		ContentValues row = BlockList.findNumberRow(context, VipListUris.CONTENT_URI, number, sms);
		if (row == null) {
			return 0;
		}
		if (sms) {
			return 1;
		}
		Integer mode = row.getAsInteger("call_mode");
		return (mode == null ? 0 : mode) + 1;
	}

	/** 1 when the number is a private contact for calls or SMS, else 0. */
	public static int getMatchCount(Context context, String number, boolean sms) {
		return BlockList.findNumberRow(context, VipListUris.CONTENT_URI, number, sms) != null ? 1 : 0;
	}

	/** The reply sent to a private contact whose call is hung up with a reply. */
	public static String getPrivateReplyText(Context context, String number) {
		ContentValues row = BlockList.findNumberRow(context, VipListUris.CONTENT_URI, number, false);
		return row == null ? null : row.getAsString("sms_text");
	}

	/**
	 * Private space with private contacts (the full communication protection) or without them
	 * (the basic one).
	 */
	public static boolean isAdvancedProject(Context context) {
		return count(context, VipListUris.CONTENT_URI, null, null) > 0;
	}

	public static boolean isBasicProject(Context context) {
		return !isAdvancedProject(context);
	}

	// ---------------------------------------------------------------- logs

	/** Blacklisted with "block without record" (del = 1). */
	public static boolean isCallLogSuppressed(Context context, String number) {
		return isSuppressed(context, number, false);
	}

	public static boolean isSmsLogSuppressed(Context context, String number) {
		return isSuppressed(context, number, true);
	}

	public static boolean isSmsBlocked(Context context, String number) {
		return getSmsBlockReason(context, number, "") > 0;
	}

	private static boolean isSuppressed(Context context, String number, boolean sms) {
		ContentValues row = BlockList.findNumberRow(context, BlacklistUris.CONTENT_URI, number, sms);
		if (row == null) {
			return false;
		}
		Integer del = row.getAsInteger("del");
		return del != null && del == 1;
	}

	/** Whether a pushed link contains a blocked keyword. */
	public static boolean hasBlockedKeyword(Context context, String url) {
		return AgjLocalFilter.getInstance().match(context, url) != null;
	}

	/** Writes a blocked message to the intercept log. */
	public static Uri logBlockedSms(Context context, String number, String body, long time, int simId, int reason) {
		return addRecord(context, number, body, time, simId, reason, null);
	}

	/**
	 * Writes a message to the intercept log with its block reason (or, for messages the user
	 * moved there, its kind: 21 SMS, 31 MMS); tag, when given, is kept as the subject.
	 */
	public static Uri addRecord(Context context, String number, String body, long time, int simId, int kind,
			Object tag) {
		ContentValues values = new ContentValues();
		values.put("phone_number", number);
		values.put("body", body);
		values.put("date", time);
		values.put("read", 0);
		values.put("type", 1);
		values.put("simid", simId);
		values.put("btype", kind);
		if (tag != null) {
			values.put("subject", String.valueOf(tag));
		}
		Uri uri = context.getContentResolver().insert(MsgLogUris.CONTENT_URI, values);
		applyRetention(context, MsgLogUris.CONTENT_URI);
		return uri;
	}

	/** Writes a blocked call to the call intercept log; label is a number label id or -1. */
	public static Uri logBlockedCall(Context context, String number, long time, int label, int simId, int reason) {
		ContentValues values = new ContentValues();
		values.put("phone_number", number);
		values.put("date", time);
		values.put("read", 0);
		values.put("simid", simId);
		values.put("btype", reason);
		if (label >= 0) {
			values.put("label", String.valueOf(label));
		}
		Uri uri = context.getContentResolver().insert(CallLogUris.CONTENT_URI, values);
		applyRetention(context, CallLogUris.CONTENT_URI);
		return uri;
	}

	/** Drops records older than the retention chosen in the filter settings. */
	private static void applyRetention(Context context, Uri uri) {
		int index = AppPrefs.getRecordSaveTime(context);
		if (index <= 0 || index >= RETENTION_DAYS.length) {
			return;
		}
		long limit = System.currentTimeMillis() - RETENTION_DAYS[index] * 24L * 3600L * 1000L;
		context.getContentResolver().delete(uri, "date<?", new String[] { String.valueOf(limit) });
	}

	/** The location of a number: its stored label area, else its landline area. */
	public static String getCachedLocation(Context context, String number) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(NumbersContent.CONTENT_URI, new String[] { "area" },
					"number=?", new String[] { number }, null);
			if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new AreaCodeHelper(context).getLocation(number);
	}

	// ---------------------------------------------------------------- list edits

	/** Inserts (id <= 0) or updates a list row; -1 when another row already holds the key. */
	private static int saveRow(Context context, Uri uri, long id, String keyColumn, String key, ContentValues values) {
		if (TextUtils.isEmpty(key)) {
			return -1;
		}
		Cursor cursor = null;
		long existing = 0;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { "_id" }, keyColumn + "=?",
					new String[] { key }, null);
			if (cursor != null && cursor.moveToFirst()) {
				existing = cursor.getLong(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (existing > 0 && existing != id) {
			return -1;
		}
		values.put(keyColumn, key);
		if (id > 0) {
			context.getContentResolver().update(ContentUris.withAppendedId(uri, id), values, null, null);
		} else {
			context.getContentResolver().insert(uri, values);
		}
		return 0;
	}

	private static ContentValues numberValues(String name, int mode, int match) {
		ContentValues values = new ContentValues();
		values.put("name", name == null ? "" : name);
		values.put("block_type", mode);
		values.put("match", match);
		return values;
	}

	public static int saveWhitelist(Context context, long id, String number, String name, int mode, int match) {
		return saveRow(context, WhitelistUris.CONTENT_URI, id, "phone_number", PhoneNumberHelper.normalize(number),
				numberValues(name, mode, match));
	}

	public static int saveBlacklist(Context context, long id, String number, String name, int mode, int del,
			int match) {
		ContentValues values = numberValues(name, mode, match);
		values.put("del", del);
		return saveRow(context, BlacklistUris.CONTENT_URI, id, "phone_number", PhoneNumberHelper.normalize(number),
				values);
	}

	public static int saveVip(Context context, long id, String number, String name, int mode, int callMode,
			String smsText) {
		ContentValues values = new ContentValues();
		values.put("name", name == null ? "" : name);
		values.put("protect_type", mode);
		values.put("call_mode", callMode);
		values.put("sms_text", smsText);
		return saveRow(context, VipListUris.CONTENT_URI, id, "phone_number", PhoneNumberHelper.normalize(number),
				values);
	}

	private static ContentValues areaValues(String name, int mode) {
		ContentValues values = new ContentValues();
		values.put("name", name == null ? "" : name);
		values.put("block_type", mode);
		return values;
	}

	/** Trusted area (whitearealist). */
	public static int saveAreaCode(Context context, long id, String code, String name, int mode) {
		return saveRow(context, WhiteareaListUris.CONTENT_URI, id, "area_code", code, areaValues(name, mode));
	}

	/** Blocked area (blackarealist). */
	public static int updateAreaCode(Context context, long id, String code, String name, int mode) {
		return saveRow(context, BlackareaListUris.CONTENT_URI, id, "area_code", code, areaValues(name, mode));
	}

	public static int updateWhitelistArea(Context context, String code, String name, int mode) {
		return saveAreaCode(context, 0, code, name, mode);
	}

	public static int updateBlacklistArea(Context context, String code, String name, int mode) {
		return updateAreaCode(context, 0, code, name, mode);
	}

	public static int saveWhitelistEntry(Context context, String number, String name, int mode, int match) {
		return saveWhitelist(context, 0, number, name, mode, match);
	}

	public static int saveBlacklistEntry(Context context, String number, String name, int mode, int del, int match) {
		return saveBlacklist(context, 0, number, name, mode, del, match);
	}

	public static int saveVipEntry(Context context, String number, String name, int mode, int callMode,
			String smsText) {
		return saveVip(context, 0, number, name, mode, callMode, smsText);
	}

	public static int addToWhitelist(Context context, String number, String name, int mode, int match) {
		return saveWhitelistEntry(context, number, name, mode, match);
	}

	public static int addToBlacklist(Context context, String number, String name, int mode, int del, int match) {
		return saveBlacklistEntry(context, number, name, mode, del, match);
	}

	public static int addToVipList(Context context, String number, String name, int mode, int callMode,
			String smsText) {
		return saveVipEntry(context, number, name, mode, callMode, smsText);
	}

	public static int dispatch(Context context, String number, String name, int mode, int match) {
		return addToWhitelist(context, number, name, mode, match);
	}

	public static int dispatch(Context context, String number, String name, int mode, int del, int match) {
		return addToBlacklist(context, number, name, mode, del, match);
	}

	public static int dispatchWithMessage(Context context, String number, String name, int mode, int callMode,
			String smsText) {
		return addToVipList(context, number, name, mode, callMode, smsText);
	}

	public static int saveNumber(Context context, String number, String name, int mode, int match) {
		return addToWhitelist(context, number, name, mode, match);
	}

	public static int saveNumber(Context context, String number, String name, int mode, int del, int match) {
		return addToBlacklist(context, number, name, mode, del, match);
	}

	public static int addToBlackList(Context context, String number, String name, int mode, int match) {
		return addToBlacklist(context, number, name, mode, 0, match);
	}

	public static int addToWhiteList(Context context, String number, String name, int mode, int match, int unused) {
		return addToWhitelist(context, number, name, mode, match);
	}

	/** Whether the sender can still be added to the whitelist (it is not in it yet). */
	public static boolean canShowPrompt(Context context, String number) {
		return !TextUtils.isEmpty(number) && !BlacklistManager.getInstance(context).isWhitelisted(number);
	}

	/** Adds a sender the app trusts (such as its account SMS port) to the whitelist. */
	public static int showPrompt(Context context, String number, String name, int mode, int match) {
		return addToWhitelist(context, number, name, mode, match);
	}

	/** Adds a blocked keyword from a filter rule file; false when it is empty or already listed. */
	public static boolean applyRule(Context context, String word) {
		if (word == null || word.trim().length() == 0) {
			return false;
		}
		String w = word.trim();
		if (count(context, BlackwordListUris.CONTENT_URI, "word=?", new String[] { w }) > 0) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("word", w);
		return context.getContentResolver().insert(BlackwordListUris.CONTENT_URI, values) != null;
	}

	static int count(Context context, Uri uri, String where, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { "_id" }, where, args, null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// ---------------------------------------------------------------- misc

	/**
	 * The anti-theft remote command entry: returns a positive value (the style PickOptService is
	 * started with) when the SMS was a command for this phone and has been handled. A command is
	 * its text (R.array.pickproof_commands, as the set-up's SMS lists them) followed by the
	 * anti-theft password, from any number; it acts only while anti-theft is on. A lock lasts
	 * across a reboot until the phone is unlocked.
	 */
	public static int handleCommandSms(Context context, String body, String number) {
		String password = AppPrefs.getPassword(context, false);
		if (body == null || password == null || password.length() == 0 || !AppPrefs.isPickproofEnabled(context)) {
			return 0;
		}
		String[] commands = context.getResources().getStringArray(R.array.pickproof_commands);
		int[] styles = context.getResources().getIntArray(R.array.pickproof_command_styles);
		String text = body.trim();
		for (int i = 0; i < commands.length; i++) {
			if (text.equalsIgnoreCase(commands[i] + password)) {
				if (styles[i] == 1) {
					GuideStateChecker.setPickOptEnabled(context, true);
				}
				context.startService(new Intent(context, PickOptService.class)
						.putExtra("style", styles[i]).putExtra("phone", number));
				return styles[i];
			}
		}
		return 0;
	}

	public static boolean isPhoneAppPackage(String pkg) {
		return "com.android.dialer".equals(pkg) || "com.android.contacts".equals(pkg)
				|| "com.android.incallui".equals(pkg) || "com.android.server.telecom".equals(pkg)
				|| "com.google.android.dialer".equals(pkg);
	}

	/** Packages left out of the app permission list: this app and the platform's own. */
	public static boolean isExcludedPackage(String pkg) {
		return pkg == null || pkg.equals("com.belvatro.safe") || pkg.equals("android") || pkg.startsWith("com.android.");
	}

	public static String escapeSql(String s) {
		return s == null ? null : s.replace("'", "''");
	}
}

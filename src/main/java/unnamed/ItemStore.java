package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The older screens' access to the blocking lists and logs (SecurityGuarderProvider): adding a
 * number or area code to the black, white or private list, counting the unread blocked records,
 * and a few state flags of those screens.
 */
public class ItemStore {
    /** Set while the older main screen is in front; the private list asked for its conflict check. */
    public static boolean active, alreadyListed, skipConflictCheck, skipFollowUp, showRecentMessages, vipChecked;
    /** The older private list's last opened number. */
    public static String a;

    private static Uri insert(Context c, Uri table, String number, String name, Object mode) {
        ContentValues v = new ContentValues();
        v.put("phone_number", number);
        if (name != null) v.put("name", name);
        if (mode != null) v.put("mode", String.valueOf(mode));
        return c.getContentResolver().insert(table, v);
    }

    private static int count(Context c, Uri table, String where, String[] args) {
        Cursor cur = null;
        try {
            cur = c.getContentResolver().query(table, null, where, args, null);
            return cur == null ? 0 : cur.getCount();
        } catch (RuntimeException e) {
            return 0;
        } finally {
            if (cur != null) cur.close();
        }
    }

    public static void addBlacklist(Context c, String number, String name, int mode, int callMode, int smsMode) { insert(c, BlacklistUris.CONTENT_URI, number, name, mode); }
    public static void addNumber(Context c, String number, String name, int mode, int callMode, int smsMode) { addBlacklist(c, number, name, mode, callMode, smsMode); }
    public static int saveBlacklist(Context c, long contactId, String number, String name, int mode, int callMode, int smsMode) { return insert(c, BlacklistUris.CONTENT_URI, number, name, mode) != null ? 1 : 0; }
    public static void addWhitelist(Context c, String number, String name, int mode, int callMode) { insert(c, WhitelistUris.CONTENT_URI, number, name, mode); }
    public static void addWhitelistNumber(Context c, String number, String name, int mode, int callMode) { addWhitelist(c, number, name, mode, callMode); }
    public static int saveWhitelist(Context c, long contactId, String number, String name, int mode, int callMode) { return insert(c, WhitelistUris.CONTENT_URI, number, name, mode) != null ? 1 : 0; }
    public static void addAreaCode(Context c, String code, String name, int mode) { insert(c, BlackareaListUris.CONTENT_URI, code, name, mode); }
    public static void addFromBlockList(Context c, String code, String name, int mode) { addAreaCode(c, code, name, mode); }
    public static int saveBlacklistAreaCode(Context c, long id, String code, String name, int mode) { return insert(c, BlackareaListUris.CONTENT_URI, code, name, mode) != null ? 1 : 0; }
    public static void addWhitelistAreaCode(Context c, String code, String name, int mode) { insert(c, WhiteareaListUris.CONTENT_URI, code, name, mode); }
    public static void addFromWhiteList(Context c, String code, String name, int mode) { addWhitelistAreaCode(c, code, name, mode); }
    public static int saveWhitelistAreaCode(Context c, long id, String code, String name, int mode) { return insert(c, WhiteareaListUris.CONTENT_URI, code, name, mode) != null ? 1 : 0; }
    public static void addVipNumber(Context c, String number, String name, int mode, int callMode, String sms) { insert(c, VipListUris.CONTENT_URI, number, name, mode); }
    public static int saveVip(Context c, long contactId, String number, String name, int mode, int callMode, String sms) { return insert(c, VipListUris.CONTENT_URI, number, name, mode) != null ? 1 : 0; }

    /** The number is on the black list. */
    public static boolean contains(Context c, String number) { return count(c, BlacklistUris.CONTENT_URI, "phone_number=?", new String[]{number}) > 0; }
    /** The number is on the private list. */
    public static boolean b(Context c, String number) { return count(c, VipListUris.CONTENT_URI, "phone_number=?", new String[]{number}) > 0; }
    public static boolean isContact(Context c, String number) { return ContactNameResolver.getInstance(c).getContactName(number) != null; }
    /** The name a private number is shown with (the contact's name or the number). */
    public static String g(Context c, String number) { return DateFormatter.formatDisplayName(c, number); }
    public static String normalizeNumber(Context c, String number) { return NumberNormalizer.normalize(number); }

    /** Blocked calls and messages not yet seen. */
    public static int getRecordCount(Context c) {
        return count(c, CallLogUris.CONTENT_URI, "read=?", new String[]{"0"}) + count(c, MsgLogUris.CONTENT_URI, "read=?", new String[]{"0"});
    }

    public static boolean isVipActive(Context c) { return AppPrefs.getPassword(c, false) != null; }
    public static boolean hasVipHistory(Context c) { return count(c, VipListUris.CONTENT_URI, null, null) > 0; }
    public static boolean isOnline(Context c) { return ToastUtil.isNetworkAvailable(c); }
    /** The private space's service was taken (the user set it up). */
    public static boolean isOrdered(Context c) { return PrefStore.getBool(c, "vip_setup_done", false); }
}

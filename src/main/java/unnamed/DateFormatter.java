package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Telephony;
import android.text.format.DateUtils;

import java.io.InputStream;

/**
 * The SMS screens' helpers: message times, recipients shown by contact name, MMS text in its
 * charset, MMS image thumbnails, and whether this app is the phone's SMS app.
 */
public class DateFormatter {
    /** Today: the time; otherwise the date (with the time when full). */
    public static String format(Context c, long time, boolean full) {
        int flags = DateUtils.isToday(time) ? DateUtils.FORMAT_SHOW_TIME
                : DateUtils.FORMAT_SHOW_DATE | (full ? DateUtils.FORMAT_SHOW_TIME : 0);
        return DateUtils.formatDateTime(c, time, flags);
    }
    public static String formatDate(Context c, long time) { return format(c, time, true); }
    public static String formatShortDate(Context c, long time) { return format(c, time, false); }

    public static String getContactName(Context c, String number) {
        return ContactNameResolver.getInstance(c).getContactName(NumberNormalizer.normalize(number));
    }

    /** The contact's name, or the number itself. */
    public static String formatDisplayName(Context c, String number) {
        String name = getContactName(c, number);
        return name != null ? name : number;
    }

    /**
     * The numbers of a thread's recipients joined by ";" (callers split them there): the thread's
     * recipient_ids (canonical address ids, separated by spaces) are looked up in the SMS
     * provider; an id it does not know is kept as it is.
     */
    public static String formatAddresses(Context c, String addresses, boolean withNames) {
        if (addresses == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String a : addresses.split("[ ,;]+")) {
            if (a.length() == 0) continue;
            if (sb.length() > 0) sb.append(";");
            sb.append(canonicalAddress(c, a));
        }
        return sb.toString();
    }

    private static String canonicalAddress(Context c, String id) {
        Cursor cur = null;
        try {
            cur = c.getContentResolver().query(Uri.parse("content://mms-sms/canonical-address/" + id),
                    new String[]{"address"}, null, null, null);
            return cur != null && cur.moveToFirst() && cur.getString(0) != null ? cur.getString(0) : id;
        } catch (RuntimeException e) {
            return id;
        } finally {
            if (cur != null) cur.close();
        }
    }
    public static String getRecipientAddresses(Context c, String addresses, boolean withNames) { return formatAddresses(c, addresses, withNames); }

    /** Text of an MMS column stored in the charset of another column (106 UTF-8, 4 ISO-8859-1, 0 none). */
    public static String getMmsText(Cursor c, int textColumn, int charsetColumn) {
        String text = c.getString(textColumn);
        int cs = c.isNull(charsetColumn) ? 0 : c.getInt(charsetColumn);
        if (text == null || cs == 0 || alreadyDecoded(text)) return text;
        try {
            String name = cs == 106 ? "UTF-8" : cs == 4 ? "ISO-8859-1" : cs == 113 ? "GBK" : cs == 1000 ? "UTF-16" : null;
            return name == null ? text : new String(text.getBytes("ISO-8859-1"), name);
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }

    private static boolean alreadyDecoded(String s) {
        for (int i = 0; i < s.length(); i++) if (s.charAt(i) > 0xff) return true;
        return false;
    }

    public static String readSnippet(Cursor c, int textColumn, int charsetColumn) { return getMmsText(c, textColumn, charsetColumn); }

    /** A character typed into the contact search that is not a Latin letter (letters match pinyin). */
    public static boolean isPlainText(String s) {
        if (s == null || s.length() == 0) return true;
        char ch = s.charAt(0);
        return !(ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z');
    }

    /** The first image part of an MMS, scaled to fit width x height (0: its own size), or null. */
    public static Bitmap loadThumbnail(Context c, int messageId, int width, int height) {
        Cursor cur = null;
        try {
            cur = c.getContentResolver().query(Uri.parse("content://mms/part"), new String[]{"_id", "ct"}, "mid=?",
                    new String[]{String.valueOf(messageId)}, null);
            while (cur != null && cur.moveToNext()) {
                String type = cur.getString(1);
                if (type == null || !type.startsWith("image/")) continue;
                InputStream in = c.getContentResolver().openInputStream(Uri.parse("content://mms/part/" + cur.getLong(0)));
                Bitmap b = BitmapFactory.decodeStream(in);
                if (in != null) in.close();
                if (b != null && width > 0 && height > 0) b = Bitmap.createScaledBitmap(b, width, height, true);
                return b;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cur != null) cur.close();
        }
        return null;
    }

    /** This app is the phone's SMS app. */
    public static boolean isSmsEnabled(Context c) {
        String def = Telephony.Sms.getDefaultSmsPackage(c);
        return c.getPackageName().equals(def);
    }

    /** The SMS takeover (opening this app when the other SMS app comes up) runs while this app is the SMS app. */
    public static boolean isSmsTakeoverEnabled(Context c) { return isSmsEnabled(c); }

    /** Asks the user to make this app the SMS app. */
    public static void enableSms(Activity a) {
        // The SMS app being replaced: SafeManagerService opens this app when that one comes up.
        String current = Telephony.Sms.getDefaultSmsPackage(a);
        if (current != null && !current.equals(a.getPackageName())) AppPrefs.put(a, "defaultSms", current);
        Intent i = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        i.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, a.getPackageName());
        ToastUtil.startActivitySafely(a, i);
    }

    /** The SMS shortcut is put on the desktop once. */
    public static boolean hasDesktopShortcut(Context c) {
        boolean had = PrefStore.getBool(c, "sms_shortcut_created", false);
        if (!had) PrefStore.put(c, "sms_shortcut_created", true);
        return had;
    }

    /** The SMS app opens: its contact names are loaded. */
    public static void init(Context c) { ContactNameResolver.getInstance(c); }

    /** History clean mode: the user is told to pick the conversations to clear. */
    public static void showHistoryClean(Context c) {
        ToastUtil.showToast(c, "\u8bf7\u9009\u62e9\u8981\u6e05\u9664\u7684\u4f1a\u8bdd");
    }
}

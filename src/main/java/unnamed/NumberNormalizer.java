package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.ArrayList;

/** Phone numbers in one form (digits, no country prefix) and SMS sending. */
public class NumberNormalizer {
    /** Drops spaces, dashes, brackets and a +86 / 0086 / 86 (11-digit mobile) country prefix. */
    public static String normalize(String number) {
        if (number == null) return null;
        String n = number.replaceAll("[\\s\\-()]", "");
        if (n.startsWith("+86")) n = n.substring(3);
        else if (n.startsWith("0086")) n = n.substring(4);
        else if (n.startsWith("86") && n.length() == 13) n = n.substring(2);
        return n;
    }

    /** The area code of a landline number ("010", "0755"), or "". */
    public static String getAreaCode(Context c, String number) {
        String n = normalize(number);
        if (n == null || !n.startsWith("0") || n.length() < 10) return "";
        return n.startsWith("01") || n.startsWith("02") ? n.substring(0, 3) : n.substring(0, 4);
    }

    public static int getSdkVersion() { return Build.VERSION.SDK_INT; }
    public static int getSdkLevel() { return Build.VERSION.SDK_INT; }
    public static int getApiLevel() { return Build.VERSION.SDK_INT; }

    /** Sends the text, in several parts when it is longer than one SMS. */
    public static boolean sendLongSms(String number, String text) {
        try {
            SmsManager sms = SmsManager.getDefault();
            // A text that fits one SMS (70 characters in any alphabet) is sent as it is.
            ArrayList<String> parts = text.length() > 70 ? sms.divideMessage(text) : null;
            if (parts != null && parts.size() > 1) sms.sendMultipartTextMessage(number, null, parts, null, null);
            else sms.sendTextMessage(number, null, text, null, null);
            return true;
        } catch (RuntimeException e) {
            Log.e("NumberNormalizer", "SMS to " + number + " failed", e);
            return false;
        }
    }
    public static boolean sendSms(String number, String text) { return sendLongSms(number, text); }
    public static boolean sendReply(String number, String text) { return sendLongSms(number, text); }
}

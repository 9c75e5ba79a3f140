package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateUtils;

/**
 * The contacts permission, and times shown beside messages.
 */
public class ContactUtil {

    public static final int REQUEST_CONTACTS = 1201;

    public static boolean isGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static void request(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
        }
    }

    /** The contact name of a number, or null. */
    public static String getContactName(Context context, String number) {
        return ContactNameResolver.getInstance(context).getContactName(number);
    }

    /** Today's times as the time of day, older ones as their date. */
    public static String formatTime(Context context, Long when) {
        int flags = DateUtils.isToday(when) ? DateUtils.FORMAT_SHOW_TIME
                : DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
        return DateUtils.formatDateTime(context, when, flags);
    }
}

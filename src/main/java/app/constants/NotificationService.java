/*
 * Declares a notification contract made of three parts. Grouped int constants cover modes, flags,
 * priorities and result codes. Mutable data holders carry preset field defaults for a
 * notification, banner or shortcut. Int-returning methods take either loose arguments or those
 * holders. The holders have no logic: callers fill in the public fields and pass the object to
 * sendNotification, sendBanner or createShortcut. Defaults such as id -1, priority 1 and the
 * pendingFlags bit come only from the field initialisers, so any field the caller leaves alone
 * keeps them.
 */
package app.constants;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

public interface NotificationService {
    public static final String FROM_KEY = "from.nt";

    public interface WifiSettings {
        @Deprecated
        public static final String IS_RED = "is.red";
        public static final String SHOW_ICON = "show.icon";
        public static final String WIFI_TYPE = "wifi.type";
    }

    public interface PackageTags {
        /**
         * The values run from a.a to a.v but skip a.i and a.j. From TAG_9 onwards the letter no
         * longer follows the number; for example, TAG_9 is a.k.
         */
        public static final String TAG_1 = "a.a";
        public static final String TAG_10 = "a.l";
        public static final String TAG_11 = "a.m";
        public static final String TAG_12 = "a.n";
        public static final String TAG_13 = "a.o";
        public static final String TAG_14 = "a.p";
        public static final String TAG_15 = "a.q";
        public static final String TAG_16 = "a.r";
        public static final String TAG_17 = "a.s";
        public static final String TAG_18 = "a.t";
        public static final String TAG_19 = "a.u";
        public static final String TAG_2 = "a.b";
        public static final String TAG_20 = "a.v";
        public static final String TAG_3 = "a.c";
        public static final String TAG_4 = "a.d";
        public static final String TAG_5 = "a.e";
        public static final String TAG_6 = "a.f";
        public static final String TAG_7 = "a.g";
        public static final String TAG_8 = "a.h";
        public static final String TAG_9 = "a.k";
    }

    public interface DisplayMode {
        public static final int MODE_1 = 1;
        public static final int MODE_2 = 2;
        /**
         * NORMAL is 0 even though it is listed last, so an unset int compared against this group
         * reads as NORMAL.
         */
        public static final int NORMAL = 0;
    }

    public interface ActionFlags {
        public static final int FLAG_1 = 1;
        public static final int FLAG_2 = 2;
        @Deprecated
        public static final int FLAG_3 = 3;
        @Deprecated
        public static final int FLAG_4 = 4;
        /**
         * NONE is 5, not 0, so a zeroed int does not mean NONE in this group.
         */
        public static final int NONE = 5;
    }

    public interface ErrorCodes {
        public static final int CODE_1 = 1;
        public static final int CODE_12 = 12;
        public static final int CODE_24 = 24;
        /**
         * -1 and -2 are the only negative values here, sitting alongside positive codes 1, 12 and
         * 24.
         */
        public static final int CODE_NEG_1 = -1;
        public static final int CODE_NEG_2 = -2;
    }

    public interface MessageTypes {
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_MMS = 3;
    }

    public interface Priority {
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
    }

    public interface PushType {
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
    }

    public interface ResultCode {
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
    }

    public interface StateCodes {
        public static final int CODE_0 = 0;
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
    }

    public interface DefaultMode {
        public static final int DEFAULT = 0;
        public static final int MODE_1 = 1;
    }

    /**
     * Carries a tag, a package name and an Intent for addPendingAction. The deprecated legacy
     * fields sit next to the current ones, and nothing in this class copies values between them.
     */
    public static class PendingAction {
        public String tag;
        public Intent intent;
        @Deprecated
        public Intent legacyIntent;
        @Deprecated
        public String legacyTag;
        public String packageName;
    }

    public static class BannerInfo {
        /**
         * autoCancel is an int flag that defaults to 1, not a boolean.
         */
        public int autoCancel = 1;
        public String channel;
        public int iconRes;
        public int importance = 1;
        public Bitmap image;
        public Intent intent = null;
        /**
         * 134217728 is 0x08000000, a single bit (1 << 27). Every holder that has a pendingFlags
         * field uses this same default.
         */
        public int pendingFlags = 134217728;
        public int priority = 1;
        /**
         * id defaults to -1 rather than 0 in BannerInfo, NotificationInfo and NotificationOptions,
         * so an unset id must be detected by comparing with -1.
         */
        public int id = -1;
        public Notification notification = null;
        /**
         * text and title default to empty strings here, whereas NotificationInfo leaves them null.
         * Code that reads both types needs a null check only for NotificationInfo.
         */
        public CharSequence text = "";
        public CharSequence title = "";
        public int visibility = 0;
    }

    /**
     * The richest holder: several Bitmaps and text fields plus an optional extras and
     * secondaryExtras. Apart from importance 1 and id -1, every field starts as null, whether set
     * explicitly or by Java's defaults.
     */
    public static class NotificationInfo {
        public Bitmap badge;
        public Bitmap banner;
        public Bitmap bigIcon;
        public Bitmap errorIcon = null;
        public NotificationExtras extras;
        public Bitmap icon;
        public Bitmap image;
        public Bitmap thumb;
        public CharSequence contentInfo;
        public CharSequence content;
        public CharSequence ticker = null;
        public CharSequence info = null;
        public CharSequence subtitle;
        public CharSequence summary;
        public CharSequence tag;
        public int importance = 1;
        public NotificationExtras secondaryExtras = null;
        public Notification notification = null;
        public String channel;
        public int id = -1;
        public CharSequence text;
        public CharSequence title;
    }

    /**
     * Matches BannerInfo without importance, image, text and title, and adds a largeIcon Bitmap.
     */
    public static class NotificationOptions {
        public int autoCancel = 1;
        public int iconRes;
        public int id = -1;
        public Notification notification = null;
        public int pendingFlags = 134217728;
        public int priority = 1;
        public String channel;
        public Bitmap largeIcon;
        public Intent intent = null;
        public int visibility = 0;
    }

    /**
     * The launch-related defaults only: autoCancel, icon, intent, pendingFlags, priority and
     * visibility. NotificationInfo embeds it twice, as extras and as secondaryExtras.
     */
    public static class NotificationExtras {
        public int autoCancel = 1;
        public int iconRes;
        public Intent intent = null;
        public int pendingFlags = 134217728;
        public int priority = 1;
        public int visibility = 0;
    }

    public static class ShortcutInfo {
        public int autoCancel = 1;
        /**
         * channel is preset to PackageTags.TAG_2, which is "a.b"; this is the only holder whose
         * channel has a default.
         */
        public String channel = PackageTags.TAG_2;
        public int iconRes;
        public Intent intent = null;
        public Notification notification = null;
        public int pendingFlags = 134217728;
        public String shortcutId;
        public int priority = 1;
        public int visibility = 0;
        public int rank = 0;
    }

    /**
     * Every method reports through an int result and declares no checked exception, except
     * getPendingCount, which declares Exception.
     */
    int cancelNotification(int i);

    int addPendingAction(PendingAction pendingAction);

    int clearNotification(int i);

    int getPendingCount() throws Exception;

    int getNotificationState(int i);

    int handleBundle(Bundle bundle);

    int handleIntent(Intent intent);

    int checkNotificationState(int i);

    int notifyEvent(int i, int i2, String str);

    /**
     * showNotification, updateNotification, showBanner and showPushNotification take loose
     * arguments; sendNotification, sendBanner and createShortcut take a filled-in holder instead.
     */
    int showNotification(int i, String str, String str2, int i2, Intent intent);

    int updateNotification(int i, String str, String str2, boolean flag);

    int showBanner(String str, int i, int i2, Intent intent);

    int showPushNotification(String str, String str2, int i, int i2, Intent intent);

    int sendNotification(NotificationInfo notificationInfo);

    int sendBanner(BannerInfo bannerInfo);

    int createShortcut(ShortcutInfo shortcutInfo);
}

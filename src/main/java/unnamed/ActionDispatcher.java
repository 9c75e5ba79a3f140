package unnamed;

import com.belvatro.coreservice.appinfo.AppInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.belvatro.safe.R;

/**
 * Starts, stops and refreshes the app's background protection (the SafeManagerService, the
 * anti-theft service, the boot receiver) and posts the app's notifications: blocked calls and
 * messages, a new private message, a newly installed app found safe or dangerous, a suggestion
 * for a new app. Components are named by class name, so this class builds before they do.
 */
public class ActionDispatcher {
    static final String PKG = "com.belvatro.safe";
    static final String SAFE_SERVICE = PKG + ".service.SafeManagerService";
    static final String ANTITHEFT_SERVICE = PKG + ".service.BurglarProofService";
    static final String BOOT_RECEIVER = PKG + ".receiver.AutoStartReceiver";
    /** Broadcast the running service re-reads its settings on. */
    static final String ACTION_SERVICE_CHANGE = PKG + ".service.change";

    public static final int FOREGROUND_ID = 1;
    public static final int NOTIFY_CALL = 1001, NOTIFY_SMS = 1002, NOTIFY_PRIVATE = 1003, NOTIFY_APP = 1004;
    private static final String CHANNEL = "safe";

    /** Set while the settings screen starts anti-theft, while settings are reloaded or restored. */
    public static boolean startingFromSettings, reloading, restoring;
    /** The threat flag's value when nothing else is known. */
    public static boolean defaultFlag = true;

    // ---- protection ----

    private static Intent service(Context c, String cls) { return new Intent().setClassName(c.getPackageName(), cls); }

    public static void startProtection(Context c) { c.startService(service(c, SAFE_SERVICE)); }
    public static void stopProtection(Context c) { c.stopService(service(c, SAFE_SERVICE)); }
    public static void startMonitor(Context c) { startProtection(c); }
    public static void stopMonitor(Context c) { stopProtection(c); }

    /** The running service re-reads the protection settings (blocking lists, modes, app lock). */
    public static void reloadSettings(Context c, boolean startService) {
        c.sendBroadcast(new Intent(ACTION_SERVICE_CHANGE).setPackage(c.getPackageName()));
        if (startService) startProtection(c);
    }
    public static void reloadSettings(Context c) { reloadSettings(c, AppPrefs.isProtectionOn(c)); }
    public static void registerObservers(Context c) { reloadSettings(c, true); }
    public static void resetState(Context c, boolean startService) { reloadSettings(c, startService); }

    /** The stranger-call filter follows the service's settings; the service is told to re-read them. */
    public static void setStrangeCallFilter(Context c, boolean on, Object unused) { reloadSettings(c, on); }

    /** Starting at boot: the boot receiver is switched on or off. */
    public static void applyAutoStart(Context c, boolean on, Object unused) {
        c.getPackageManager().setComponentEnabledSetting(new ComponentName(c.getPackageName(), BOOT_RECEIVER),
                on ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void startAntiTheft(Context c) {
        PrefStore.put(c, "pickproof", true);
        c.startService(service(c, ANTITHEFT_SERVICE));
    }

    public static void stopAntiTheft(Context c, boolean stopService) {
        PrefStore.put(c, "pickproof", false);
        if (stopService) c.stopService(service(c, ANTITHEFT_SERVICE));
    }

    /** The data-usage monitor follows the switch: the statistics screens are told to refresh. */
    public static void syncMonitorState(Context c, boolean on, Object unused) {
        c.sendBroadcast(new Intent(PKG + ".flow.refresh").setPackage(c.getPackageName()).putExtra("enabled", on));
    }

    /** The high-flow action (the choice in settings) is applied by the running service. */
    public static void send(Context c, int action, Object unused) {
        c.sendBroadcast(new Intent(PKG + ".highflow_refresh").setPackage(c.getPackageName()).putExtra("action", action));
    }

    /** Whether the last threat found is still to be shown. */
    public static void setFlag(Context c, boolean flag) { PrefStore.put(c, "threat_flag", flag); }

    // ---- notifications ----

    private static NotificationManager nm(Context c) {
        NotificationManager m = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && m.getNotificationChannel(CHANNEL) == null) {
            m.createNotificationChannel(new NotificationChannel(CHANNEL, c.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return m;
    }

    private static Notification.Builder builder(Context c, CharSequence title, CharSequence text, Intent open) {
        Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(c, CHANNEL) : new Notification.Builder(c);
        b.setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(text).setAutoCancel(true).setWhen(System.currentTimeMillis());
        if (open != null) {
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            b.setContentIntent(PendingIntent.getActivity(c, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return b;
    }

    private static Intent activity(Context c, String cls) { return new Intent().setClassName(c.getPackageName(), PKG + cls); }

    /** "Blocked a call": opens the blocking lists on the call tab. */
    public static void notifyBlockedCall(Context c) {
        nm(c).notify(NOTIFY_CALL, builder(c, c.getString(R.string.app_name), "\u5df2\u62e6\u622a\u9a9a\u6270\u7535\u8bdd",
                activity(c, ".harassfilter.HarassFilterActivity").putExtra("isNotify", true).putExtra("sms", false)).build());
    }

    /** "Blocked a message": opens the blocking lists on the SMS tab. */
    public static void notifyBlockedSms(Context c) {
        nm(c).notify(NOTIFY_SMS, builder(c, c.getString(R.string.app_name), "\u5df2\u62e6\u622a\u9a9a\u6270\u77ed\u4fe1",
                activity(c, ".harassfilter.HarassFilterActivity").putExtra("isNotify", true).putExtra("isSms", true).putExtra("sms", true)).build());
    }

    /** A message for a private contact arrived: the notice text opens the privacy space's gate. */
    public static void notifyPrivateMessage(Context c, String text, boolean sound) {
        Notification.Builder b = builder(c, c.getString(R.string.app_name), text, activity(c, ".vipcenter.EnterVip"));
        if (sound) b.setDefaults(Notification.DEFAULT_SOUND);
        nm(c).notify(NOTIFY_PRIVATE, b.build());
    }

    private static String label(Context c, String pkg) {
        try {
            return String.valueOf(c.getPackageManager().getApplicationLabel(c.getPackageManager().getApplicationInfo(pkg, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }

    /** A newly installed app was scanned and found safe. */
    public static void notifyInstalled(Context c, AppInfo appInfo) {
        String pkg = appInfo.pname;
        nm(c).notify(NOTIFY_APP, builder(c, label(c, pkg), "\u5b89\u5168\uff0c\u672a\u53d1\u73b0\u75c5\u6bd2", null).build());
    }

    /** A newly installed app is dangerous (level above 0) or suspicious: the notice opens the given screen. */
    public static void notifyThreat(Context c, String label, String pkg, int level, int kind, Intent open) {
        String text = level >= 1 ? "\u53d1\u73b0\u75c5\u6bd2\uff0c\u5efa\u8bae\u5378\u8f7d" : "\u53d1\u73b0\u98ce\u9669\uff0c\u8bf7\u6ce8\u610f";
        nm(c).notify(NOTIFY_APP, builder(c, label, text, open).build());
    }

    /** A suggestion for a newly installed app (its size), with its icon. */
    public static void notifySuggestion(Context c, String label, String pkg, Drawable icon, String size) {
        Notification.Builder b = builder(c, label, size, null);
        if (icon instanceof BitmapDrawable) b.setLargeIcon(((BitmapDrawable) icon).getBitmap());
        nm(c).notify(NOTIFY_APP, b.build());
    }

    public static void cancelForegroundNotification(Context c) { nm(c).cancel(FOREGROUND_ID); }

    /** The notification's text view takes the colour of the notification text (dark on light panels). */
    public static void applyTextColor(Context c, Notification n, int viewId) {
        if (n.contentView != null) n.contentView.setTextColor(viewId, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Color.BLACK : Color.WHITE);
    }
}

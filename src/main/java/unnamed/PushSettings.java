package unnamed;

import android.content.Context;

/**
 * The background protection's running state: the protection service is started at boot, on
 * network changes and when the revive service finds it gone; a new blocked push message refreshes
 * the blocked-message notice. Also keeps the boot uptime and the protection's on/off choice.
 */
public class PushSettings {
    public static final int DEFAULT_STATE = 0;
    /** Makes apply() start or stop the service even when the choice was applied already. */
    public static boolean forceApply;

    public static void init(Context c) { ActionDispatcher.startProtection(c); }
    public static void startPushService(Context c) { ActionDispatcher.startProtection(c); }
    public static void restartService(Context c) { ActionDispatcher.startProtection(c); }
    public static void refreshPush(Context c) { ActionDispatcher.startProtection(c); }

    /** No network: the protection keeps running, its state is marked offline. */
    public static void stopPush(Context c) { setState(c, DEFAULT_STATE); }

    public static void refresh(Context c) { ActionDispatcher.notifyBlockedSms(c); }

    /** A push message was stored: the notice is refreshed when notify is set. */
    public static void update(Context c, String uptime, boolean notify) {
        if (uptime != null) PrefStore.put(c, "uptime", uptime);
        if (notify) refresh(c);
    }

    public static void saveUptime(Context c, String uptime, boolean online) {
        PrefStore.put(c, "uptime", uptime);
        PrefStore.put(c, "uptime_online", online);
    }

    public static void setState(Context c, int state) { PrefStore.put(c, "push_state", state); }

    public static void setEnabled(Context c, boolean on) {
        PrefStore.put(c, "push_applied", on == PrefStore.getBool(c, "push_enabled", true) && PrefStore.getBool(c, "push_applied", false));
        PrefStore.put(c, "push_enabled", on);
    }

    /** Starts or stops the protection service as chosen: on a new choice, or always with forceApply. */
    public static void apply(Context c) {
        if (!forceApply && PrefStore.getBool(c, "push_applied", false)) return;
        PrefStore.put(c, "push_applied", true);
        if (PrefStore.getBool(c, "push_enabled", true)) ActionDispatcher.startProtection(c);
        else ActionDispatcher.stopProtection(c);
    }
}

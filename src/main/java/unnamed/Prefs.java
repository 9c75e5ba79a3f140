package unnamed;

import android.content.Context;

/**
 * Settings of the oldest main screen; see PrefStore.
 */
public class Prefs extends PrefStore {
    public static String getAlarmPassword(Context c) { return getStr(c, "alarm_password", ""); }
    public static int getEntryAction(Context c) { return getInt(c, "entry_action", 0); }
    public static String getLoginName(Context c) { return getStr(c, "login_name", ""); }
    public static long getUpdatePromptTime(Context c) { return getLong(c, "update_prompt_time", 0L); }
    public static String getVipCode(Context c) { return getStr(c, "password", ""); }
    public static String getVipPassword(Context c) { return getStr(c, "password", null); }
    public static boolean isFilterEnabled(Context c) { return getBool(c, "filter_enabled", true); }
    public static boolean isInitialized(Context c) { return getBool(c, "initialized", false); }
    public static boolean isLoggedIn(Context c) { return getBool(c, "logged_in", false); }
    public static boolean isServiceEnabled(Context c) { return getBool(c, "service_enabled", true); }
    public static void setEntryAction(Context c, int v) { put(c, "entry_action", v); }
    public static void setLoginPassword(Context c, String v) { put(c, "login_password", v); }
    public static void setLoginToken(Context c, String v) { put(c, "login_token", v); }
    public static void setServiceEnabled(Context c, boolean v) { put(c, "service_enabled", v); }
    public static void setVipVerified(Context c, boolean v) { put(c, "vip_verified", v); }

    public static String getVersionName(Context c) { return versionName(c); }
    public static void saveUpdatePromptTime(Context c) { put(c, "update_prompt_time", System.currentTimeMillis()); }
    public static void saveVipPassword(Context c, String password, boolean pattern) { AppPrefs.setPassword(c, password, pattern); }
    public static void setInitialized(Context c) { put(c, "initialized", true); }
}

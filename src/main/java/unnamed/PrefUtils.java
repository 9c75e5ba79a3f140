package unnamed;

import android.content.Context;

/**
 * Flags and saved values of the start, app lock and clean screens; see PrefStore.
 */
public class PrefUtils extends PrefStore {
    public static long getFlowDialogTime(Context c) { return getLong(c, "flow_dialog_time", 0L); }
    /** When the last charging scan started, as ScanController records it. */
    public static long getFreeScanTime(Context c) { return c.getSharedPreferences("freescan", Context.MODE_PRIVATE).getLong("time", 0L); }
    public static String getLastLaunchDay(Context c) { return getStr(c, "last_launch_day", null); }
    public static int getLastNoWinningIndex(Context c) { return getInt(c, "last_no_winning_index", 0); }
    public static int getSleepServiceState(Context c) { return getInt(c, "sleep_service_state", 0); }
    public static void setSleepServiceState(Context c, int v) { put(c, "sleep_service_state", v); }
    public static boolean hasNewVersion(Context c) { return getBool(c, "new_version", false); }
    public static boolean isCallHarassEnabled(Context c) { return getBool(c, "call_harass_enabled", true); }
    public static boolean isCommentChecked(Context c) { return getBool(c, "comment_checked", true); }
    public static boolean isContactPromptPending(Context c) { return getBool(c, "contact_prompt_pending", false); }
    public static boolean isForceFlowFinished(Context c) { return getBool(c, "force_flow_finished", false); }
    public static boolean isGuideShown(Context c) { return getBool(c, "guide_shown", false); }
    public static boolean isIncludeLogChecked(Context c) { return getBool(c, "include_log_checked", true); }
    public static boolean isServiceEnabled(Context c) { return getBool(c, "service_enabled", true); }
    public static boolean isSmsHandlerEnabled(Context c) { return getBool(c, "sms_handler_enabled", true); }
    public static boolean isSmsHarassEnabled(Context c) { return getBool(c, "sms_harass_enabled", true); }
    public static boolean needsRefresh(Context c) { return getBool(c, "exit_flag", false); }
    public static void saveAccessToken(Context c, String v) { put(c, "access_token", v); }
    public static void saveExpiresIn(Context c, int v) { put(c, "expires_in", v); }
    public static void saveLoginTime(Context c, Long v) { put(c, "login_time", v); }
    public static void saveUid(Context c, String v) { put(c, "uid", v); }
    public static void setContactPromptPending(Context c, boolean v) { put(c, "contact_prompt_pending", v); }
    public static void setExitFlag(Context c, boolean v) { put(c, "exit_flag", v); }
    public static void setForceFlowPending(Context c, boolean v) { put(c, "force_flow_pending", v); }
    public static void setLastLaunchDay(Context c, String v) { put(c, "last_launch_day", v); }
    public static void setLastNoWinningIndex(Context c, int v) { put(c, "last_no_winning_index", v); }
    public static void setResetFlag(Context c, boolean v) { put(c, "reset_flag", v); }
    public static void setVipSite(Context c, String v) { put(c, "vip_site", v); }

    public static final String QR_SHORTCUT_CREATED = "qr_shortcut_created";

    public static boolean isFlagSet(Context c, String flag) { return getBool(c, flag, false); }
    public static void setFlag(Context c, String flag) { put(c, flag, true); }
    public static int getCurrentVersionCode(Context c) { return versionCode(c); }
    public static int getLastVersionCode(Context c) { return getInt(c, "version_code", 0); }
    public static String getProductVersion(Context c) { return versionName(c); }
    public static String getDownloadDirValue(Context c) { return getStr(c, "download_dir", android.os.Environment.getExternalStorageDirectory().getPath() + "/download"); }
    public static String getDownloadDataValue(Context c) { return getStr(c, "download_data", ""); }
    public static String getGuardPassword(Context c, boolean pattern) { return AppPrefs.getPassword(c, pattern); }
    public static String getLockPassword(Context c, boolean pattern) { return AppPrefs.getPassword(c, pattern); }
    public static String getPermissionData(Context c) { return getStr(c, "permission_data", null); }
    public static boolean isGroupChecked(Context c, int group) { return getBool(c, "group_checked_" + group, true); }
    public static void setLastVersionCode(Context c, int v) { put(c, "version_code", v); }
    public static void setNewVersion(Context c, boolean v) { put(c, "new_version", v); }
    public static String getVipSite(Context c) { return getStr(c, "vip_site", ""); }
    public static void setPermissionData(Context c, String v) { put(c, "permission_data", v); }
    public static void setPermissionUpdate(Context c, boolean v) { put(c, "permission_update", v); }
    public static void setFlowDialogTime(Context c, long v) { put(c, "flow_dialog_time", v); }
    public static boolean isResetDone(Context c) { return getBool(c, "reset_flag", false); }
    public static void setGroupChecked(Context c, boolean checked, int group) { put(c, "group_checked_" + group, checked); }
}

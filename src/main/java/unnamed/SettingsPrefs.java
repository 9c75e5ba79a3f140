package unnamed;

import android.content.Context;

/**
 * The settings that the older settings screens read and write; see PrefStore.
 */
public class SettingsPrefs extends PrefStore {
    public static int getAddNetTime(Context c) { return getInt(c, "add_net_time", 0); }
    public static String getAlertSmsText(Context c) { return getStr(c, "alert_sms_text", ""); }
    public static int getAutoWhiteListIndex(Context c) { return getInt(c, "auto_white_mode", 0); }
    public static String getBackupPhoneNumber(Context c) { return getStr(c, "backup_number", ""); }
    public static int getBlacklistMode(Context c) { return getInt(c, "blacklist_mode", 0); }
    public static int getBlockModeIndex(Context c) { return getInt(c, "block_mode", 0); }
    public static int getBlockRecordDateIndex(Context c) { return getInt(c, "block_date_mode", 0); }
    public static String getBoundPhoneNumber(Context c) { return getStr(c, "burglarkavass_mobile", ""); }
    public static int getButtonTextSizeFlag(Context c) { return getInt(c, "button_text_size_flag", 0); }
    public static String getCode(Context c) { return getStr(c, "ip_dial_prefix", ""); }
    public static int getContactCallMode(Context c) { return getInt(c, "contact_call_mode", 0); }
    public static int getContactSmsMode(Context c) { return getInt(c, "contact_sms_mode", 0); }
    public static String getDialPrefix(Context c) { return getStr(c, "ip_dial_prefix", ""); }
    public static String getExcludedNames(Context c) { return getStr(c, "ip_dial_excluded_areas", ""); }
    public static String getExcludedNumbers(Context c) { return getStr(c, "ip_dial_excluded_numbers", ""); }
    public static int getHalfEndMinute(Context c) { return getInt(c, "half_end_minute", 0); }
    public static int getHalfStartMinute(Context c) { return getInt(c, "half_start_minute", 0); }
    public static String getIpCallCode(Context c) { return getStr(c, "ip_dial_prefix", ""); }
    public static String getIpExcludedAreas(Context c) { return getStr(c, "ip_dial_excluded_areas", ""); }
    public static String getIpExcludedNumbers(Context c) { return getStr(c, "ip_dial_excluded_numbers", ""); }
    public static int getLastCheckScore(Context c) { return getInt(c, "last_check_score", 0); }
    public static long getLastCheckTime(Context c) { return getLong(c, "last_check_time", 0L); }
    public static int getMonthBeginDay(Context c) { return getInt(c, "sim1_billing_day", 0); }
    public static int getMonthLimit(Context c) { return getInt(c, "sim1_month_limit", 0); }
    public static String getNoArea(Context c) { return getStr(c, "ip_dial_excluded_areas", ""); }
    public static String getNoNumber(Context c) { return getStr(c, "ip_dial_excluded_numbers", ""); }
    public static int getPlatform(Context c) { return getInt(c, "platform", 0); }
    public static int getResetDay(Context c) { return getInt(c, "sim1_billing_day", 0); }
    public static String getSafePhoneNumber(Context c) { return getStr(c, "burglarkavass_mobile", ""); }
    public static int getScenarioModeIndex(Context c) { return getInt(c, "scenario_mode", 0); }
    public static String getSmsNoticeText(Context c) { return getStr(c, "vip_sms_notice_text", ""); }
    public static int getStrangeAddToBlackIndex(Context c) { return getInt(c, "strange_black_mode", 0); }
    public static int getStrangerCallMode(Context c) { return getInt(c, "stranger_call_mode", 0); }
    public static int getStrangerSmsMode(Context c) { return getInt(c, "stranger_sms_mode", 0); }
    public static int getUnknownCallMode(Context c) { return getInt(c, "unknown_call_mode", 0); }
    public static String getVipName(Context c) { return getStr(c, "vip_name", ""); }
    public static String getWeiboAccount(Context c) { return getStr(c, "weibo_account", ""); }
    public static int getWhitelistMode(Context c) { return getInt(c, "whitelist_mode", 0); }
    public static int getWinSizeIndex(Context c) { return getInt(c, "win_size_index", 0); }
    public static boolean isAddZeroForMobile(Context c) { return getBool(c, "ip_dial_add_zero", false); }
    public static boolean isAutoIpCallEnabled(Context c) { return getBool(c, "ip_dial_enabled", false); }
    public static boolean isAutoStartEnabled(Context c) { return getBool(c, "auto_start_enabled", true); }
    public static boolean isCallPopupEnabled(Context c) { return getBool(c, "call_area_enabled", true); }
    public static boolean isHealthCheckRecorded(Context c) { return getBool(c, "health_check_recorded", false); }
    public static boolean isMonthLimitSet(Context c) { return getBool(c, "month_limit_set", false); }
    public static boolean isNetDataEnabled(Context c) { return getBool(c, "net_data_enabled", true); }
    public static boolean isNetServiceOpen(Context c) { return getBool(c, "net_service_open", true); }
    public static boolean isNotificationEnabled(Context c) { return getBool(c, "notification_enabled", true); }
    public static boolean isOpened(Context c) { return getBool(c, "ip_dial_enabled", false); }
    public static boolean isPickproofOptionEnabled(Context c) { return getBool(c, "pickproof_option_enabled", false); }
    public static boolean isPrefixDialEnabled(Context c) { return getBool(c, "ip_dial_enabled", false); }
    public static boolean isProtectionEnabled(Context c) { return getBool(c, "protection_enabled", true); }
    public static boolean isScheduleEnabled(Context c) { return getBool(c, "schedule_enabled", false); }
    public static boolean isSecondVipEnabled(Context c) { return getBool(c, "second_vip_enabled", false); }
    public static boolean isStatusNotifyEnabled(Context c) { return getBool(c, "status_notify_enabled", true); }
    public static boolean isVersionValid(Context c) { return getBool(c, "version_valid", false); }
    public static boolean isVirusDbChecked(Context c) { return getBool(c, "virus_db_checked", false); }
    public static boolean isWeiboShareEnabled(Context c) { return getBool(c, "weibo_share_enabled", false); }
    public static boolean isZeroOpened(Context c) { return getBool(c, "ip_dial_add_zero", false); }
    public static void setAddNetEnabled(Context c, boolean v) { put(c, "add_net_enabled", v); }
    public static void setAddNetTime(Context c, int v) { put(c, "add_net_time", v); }
    public static void setAlertSmsText(Context c, String v) { put(c, "alert_sms_text", v); }
    public static void setAutoStartEnabled(Context c, boolean v) { put(c, "auto_start_enabled", v); }
    public static void setHalfEndMinute(Context c, int v) { put(c, "half_end_minute", v); }
    public static void setHalfStartMinute(Context c, int v) { put(c, "half_start_minute", v); }
    public static void setHealthScore(Context c, int v) { put(c, "health_score", v); }
    public static void setLastScanDate(Context c, String v) { put(c, "last_scan_date", v); }
    public static void setMobileReceive(Context c, double v) { put(c, "mobile_receive", v); }
    public static void setMobileSend(Context c, int v) { put(c, "mobile_send", v); }
    public static void setMonthBeginDay(Context c, int v) { put(c, "sim1_billing_day", v); }
    public static void setMonthLimit(Context c, int v) { put(c, "sim1_month_limit", v); }
    public static void setNetDataEnabled(Context c, boolean v) { put(c, "net_data_enabled", v); }
    public static void setPickproofOptionEnabled(Context c, boolean v) { put(c, "pickproof_option_enabled", v); }
    public static void setProtectionEnabled(Context c, boolean v) { put(c, "protection_enabled", v); }
    public static void setSafePhoneNumber(Context c, String v) { put(c, "burglarkavass_mobile", v); }
    public static void setScheduleEnabled(Context c, boolean v) { put(c, "schedule_enabled", v); }
    public static void setScheduleInterval(Context c, int v) { put(c, "schedule_interval", v); }
    public static void setScheduleReminder(Context c, boolean v) { put(c, "schedule_reminder", v); }
    public static void setWinSizeIndex(Context c, int v) { put(c, "win_size_index", v); }

    public static String getSavedSubscriberId(Context c) { return getStr(c, "saved_subscriber_id", ""); }
    public static String getSecondVipPassword(Context c) { return getStr(c, "second_vip_password", null); }
    public static String getSecurityCode(Context c) { return AppPrefs.getPassword(c, false); }
    public static String getVipPassword(Context c) { return AppPrefs.getPassword(c, false); }

    /** Stores where the caller-area window is shown (the centre of the dragged button). */
    public static void showAt(Context c, int x, int y) {
        put(c, "call_show_x", x);
        put(c, "call_show_y", y);
    }
    public static int getShowX(Context c, int def) { return getInt(c, "call_show_x", def); }
    public static int getShowY(Context c, int def) { return getInt(c, "call_show_y", def); }
}

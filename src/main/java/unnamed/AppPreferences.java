package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preference file (getPreferences) and the values the older screens read from it; see PrefStore.
 */
public class AppPreferences extends PrefStore {
    public static void clearSessionSecret(Context c, String v) { put(c, "clear_session_secret", v); }
    public static void clearSessionToken(Context c, String v) { put(c, "clear_session_token", v); }
    public static String getAccountName(Context c) { return getStr(c, "account_name", ""); }
    public static String getAnonymousContent(Context c) { return getStr(c, "anonymous_content", ""); }
    public static String getArea(Context c) { return getStr(c, "area", ""); }
    public static String getAreaCode(Context c) { return getStr(c, "area_code", ""); }
    public static int getAutoWhiteListMode(Context c) { return getInt(c, "auto_white_mode", 0); }
    public static String getBackupNumber(Context c) { return getStr(c, "backup_number", ""); }
    public static int getBlacklistMode(Context c) { return getInt(c, "blacklist_mode", 0); }
    public static int getBlockMode(Context c) { return getInt(c, "block_mode", 0); }
    public static int getBusyReminderMode(Context c) { return getInt(c, "busy_reminder_mode", 0); }
    public static String getCarrier(Context c) { return getStr(c, "carrier", ""); }
    public static String getContact(Context c) { return getStr(c, "contact", ""); }
    public static int getContactCallMode(Context c) { return getInt(c, "contact_call_mode", 0); }
    public static int getContactSmsMode(Context c) { return getInt(c, "contact_sms_mode", 0); }
    public static int getDefaultMainView(Context c) { return getInt(c, "default_main_view", 0); }
    public static String getDefaultPhone(Context c) { return getStr(c, "default_phone", ""); }
    public static int getHarassFilterMode(Context c) { return getInt(c, "harass_filter_mode", 0); }
    public static long getHarassHideTime(Context c) { return getLong(c, "harass_hide_time", 0L); }
    public static int getIncomingCallMode(Context c) { return getInt(c, "call_mode", 0); }
    public static int getInterceptMode(Context c) { return getInt(c, "block_mode", 0); }
    public static String getIpCallNumber(Context c) { return getStr(c, "ip_dial_excluded_areas", ""); }
    public static String getIpCallPrefix(Context c) { return getStr(c, "ip_dial_prefix", ""); }
    public static String getIpCallSuffix(Context c) { return getStr(c, "ip_dial_excluded_numbers", ""); }
    public static String getLastProtectNumber(Context c) { return getStr(c, "burglarkavass_mobile", ""); }
    public static String getLastRunDate(Context c) { return getStr(c, "last_run_date", ""); }
    public static int getLastScanScore(Context c) { return getInt(c, "last_scan_score", 0); }
    public static long getLastScanTime(Context c) { return getLong(c, "last_scan_time", 0L); }
    public static int getLockMode(Context c) { return getInt(c, "lock_mode", 0); }
    public static int getLockScreenMinutes(Context c) { return getInt(c, "lock_screen_minutes", 0); }
    public static String getLoginName(Context c) { return getStr(c, "login_name", ""); }
    public static int getMissedAlertType(Context c) { return getInt(c, "missed_alert_type", 0); }
    public static void setMissedAlertType(Context c, int v) { put(c, "missed_alert_type", v); }
    public static int getMonthQuota(Context c) { return getInt(c, "month_quota", 0); }
    public static String getName(Context c) { return getStr(c, "name", ""); }
    public static String getNumberSuffix(Context c) { return getStr(c, "number_suffix", ""); }
    public static String getPassword(Context c) { return getStr(c, "password", ""); }
    public static String getPhone(Context c) { return getStr(c, "phone", ""); }
    public static String getPlan(Context c) { return getStr(c, "plan", ""); }
    public static String getPlanName(Context c) { return getStr(c, "plan_name", ""); }
    public static String getPrefixArea(Context c) { return getStr(c, "prefix_area", ""); }
    public static String getPrefixNumber(Context c) { return getStr(c, "prefix_number", ""); }
    public static int getRecordSaveTime(Context c) { return getInt(c, "record_save_time", 0); }
    public static String getRecoveryCode(Context c) { return getStr(c, "recovery_code", ""); }
    public static String getSafeboxPassword(Context c) { return getStr(c, "password", ""); }
    public static String getSavedAccount(Context c) { return getStr(c, "saved_account", ""); }
    public static String getSavedPassword(Context c) { return getStr(c, "saved_password", ""); }
    public static int getSavedVersionCode(Context c) { return getInt(c, "saved_version_code", 0); }
    public static int getScenarioMode(Context c) { return getInt(c, "scenario_mode", 0); }
    public static int getScreenType(Context c) { return getInt(c, "screen_level", 0); }
    public static String getServiceProvince(Context c) { return getStr(c, "service_province", ""); }
    public static String getServiceType(Context c) { return getStr(c, "service_type", ""); }
    public static int getSettlementDay(Context c) { return getInt(c, "settlement_day", 0); }
    public static int getSmartWhitelistMode(Context c) { return getInt(c, "auto_white_mode", 0); }
    public static int getSpecialPeriodEnd(Context c) { return getInt(c, "special_period_end", 0); }
    public static int getSpecialPeriodStart(Context c) { return getInt(c, "special_period_start", 0); }
    public static String getStoredPassword(Context c) { return getStr(c, "password", ""); }
    public static int getStrangeAddToBlack(Context c) { return getInt(c, "strange_black_mode", 0); }
    public static int getStrangerCallMode(Context c) { return getInt(c, "stranger_call_mode", 0); }
    public static int getStrangerSmsMode(Context c) { return getInt(c, "stranger_sms_mode", 0); }
    public static String getTheftproofNumber(Context c) { return getStr(c, "burglarkavass_mobile", ""); }
    public static int getUnknownCallMode(Context c) { return getInt(c, "unknown_call_mode", 0); }
    public static int getUpdateOffset(Context c) { return getInt(c, "update_offset", 0); }
    public static int getVersionCode(Context c) { return getInt(c, "version_code", 0); }
    public static String getVipNickname(Context c) { return getStr(c, "vip_name", ""); }
    public static String getVipQuestion(Context c) { return getStr(c, "vip_question", ""); }
    public static String getVipRingtone(Context c) { return getStr(c, "vip_ringtone", ""); }
    public static int getWhitelistMode(Context c) { return getInt(c, "whitelist_mode", 0); }
    public static boolean hasPendingHarassCall(Context c) { return getBool(c, "pending_harass_call", false); }
    public static boolean hasPendingHarassSms(Context c) { return getBool(c, "pending_harass_sms", false); }
    public static boolean hasScanNotice(Context c) { return getBool(c, "scan_notice", false); }
    public static boolean isAccountEnabled(Context c) { return getBool(c, "account_enabled", false); }
    public static boolean isAppLockOn(Context c) { return getBool(c, "app_lock_on", false); }
    public static boolean isAutoCalibrationEnabled(Context c) { return getBool(c, "auto_calibration_enabled", false); }
    public static boolean isAutoLockOn(Context c) { return getBool(c, "auto_lock_on", false); }
    public static boolean isAutoUpdateOn(Context c) { return getBool(c, "auto_update_on", true); }
    public static boolean isCacheCleared(Context c) { return getBool(c, "cache_cleared", false); }
    public static boolean isCloudScanEnabled(Context c) { return getBool(c, "cloud_scan_enabled", true); }
    public static boolean isFirstStartChecked(Context c) { return getBool(c, "first_start_checked", false); }
    public static boolean isFloatingIndicatorEnabled(Context c) { return getBool(c, "floating_indicator_enabled", false); }
    public static boolean isGuardAutoStart(Context c) { return getBool(c, "guard_auto_start", true); }
    public static boolean isGuardEnabled(Context c) { return getBool(c, "guard_enabled", true); }
    public static boolean isHalfTrafficEnabled(Context c) { return getBool(c, "half_traffic_enabled", false); }
    public static boolean isIpCallEnabled(Context c) { return getBool(c, "ip_dial_enabled", false); }
    public static boolean isIpCallToggleOn(Context c) { return getBool(c, "ip_call_toggle_on", false); }
    public static boolean isLockEnabled(Context c) { return getBool(c, "app_lock_enabled", false); }
    public static boolean isLockStatEnabled(Context c) { return getBool(c, "lock_stat_enabled", false); }
    public static boolean isMonitorRingEnabled(Context c) { return getBool(c, "monitor_ring_enabled", false); }
    public static boolean isMonitorSystemAppsEnabled(Context c) { return getBool(c, "monitor_system_apps_enabled", false); }
    public static boolean isNetCounterEnabled(Context c) { return getBool(c, "net_counter_enabled", true); }
    public static boolean isNetworkGuarded(Context c) { return getBool(c, "network_guarded", false); }
    public static boolean isNotificationBarEnabled(Context c) { return getBool(c, "notification_bar_enabled", false); }
    public static boolean isPasswordSet(Context c) { return getBool(c, "password_set", false); }
    public static boolean isPickproofEnabled(Context c) { return getBool(c, "pickproof", false); }
    public static boolean isProtectionOn(Context c) { return getBool(c, "protection_on", true); }
    public static boolean isRealtimeScanEnabled(Context c) { return getBool(c, "realtime_scan_enabled", true); }
    public static boolean isRecoveryEnabled(Context c) { return getBool(c, "recovery_enabled", false); }
    public static boolean isScreenOffEnabled(Context c) { return getBool(c, "screen_off_enabled", false); }
    public static boolean isScreenOnEnabled(Context c) { return getBool(c, "screen_on_enabled", false); }
    public static boolean isSendLogEnabled(Context c) { return getBool(c, "send_log_enabled", false); }
    public static boolean isServiceEnabled(Context c) { return getBool(c, "service_enabled", true); }
    public static boolean isStartupScanEnabled(Context c) { return getBool(c, "startup_scan_enabled", true); }
    public static boolean isStatsEnabled(Context c) { return getBool(c, "stats_enabled", false); }
    public static boolean isSystemChecked(Context c) { return getBool(c, "system_checked", false); }
    public static boolean isTrafficAlertEnabled(Context c) { return getBool(c, "traffic_alert_enabled", true); }
    public static boolean isTrafficMonitorOn(Context c) { return getBool(c, "traffic_monitor_on", true); }
    public static boolean isTrafficStatEnabled(Context c) { return getBool(c, "traffic_stat_enabled", true); }
    public static boolean isUpdateBgOnTime(Context c) { return getBool(c, "update_bg_on_time", false); }
    public static boolean isUpdateNoticed(Context c) { return getBool(c, "update_noticed", false); }
    public static boolean isVipActive(Context c) { return getBool(c, "vip_active", false); }
    public static boolean isVipAutoLock(Context c) { return getBool(c, "vip_auto_lock", false); }
    public static boolean isVipLock(Context c) { return getBool(c, "vip_lock", false); }
    public static boolean isVipVibrate(Context c) { return getBool(c, "vip_vibrate", false); }
    public static boolean isWifiTaskEnabled(Context c) { return getBool(c, "wifi_task_enabled", false); }
    public static boolean needsPlanCleanup(Context c) { return getBool(c, "plan_cleanup", false); }
    public static boolean needsRefresh(Context c) { return getBool(c, "refresh", false); }
    public static void putIpCallEnabled(Context c, boolean v) { put(c, "ip_dial_enabled", v); }
    public static void saveLockSwitchState(Context c, boolean v) { put(c, "lock_switch_state", v); }
    public static void setAccountInfo(Context c, String v) { put(c, "account_info", v); }
    public static void setAccountToken(Context c, String v) { put(c, "account_token", v); }
    public static void setCacheCleared(Context c, boolean v) { put(c, "cache_cleared", v); }
    public static void setCloudScanEnabled(Context c, boolean v) { put(c, "cloud_scan_enabled", v); }
    public static void setCommentPromptEnabled(Context c, boolean v) { put(c, "comment_prompt_enabled", v); }
    public static void setDensityLevel(Context c, int v) { put(c, "density_level", v); }
    public static void setLastCheckTime(Context c, long v) { put(c, "last_check_time", v); }
    public static void setLastProtectNumber(Context c, String v) { put(c, "burglarkavass_mobile", v); }
    public static void setLastRunDate(Context c, String v) { put(c, "last_run_date", v); }
    public static void setLastScanDate(Context c, String v) { put(c, "last_scan_date", v); }
    public static void setLastScanTime(Context c, long v) { put(c, "last_scan_time", v); }
    public static void setLoginPassword(Context c, String v) { put(c, "login_password", v); }
    public static void setLoginToken(Context c, String v) { put(c, "login_token", v); }
    public static void setMoveAppFlag(Context c, boolean v) { put(c, "move_app_flag", v); }
    public static void setNeedsRefresh(Context c, boolean v) { put(c, "refresh", v); }
    public static void setPickproofEnabled(Context c, boolean v) { put(c, "pickproof", v); }
    public static void setPlanCleanupPending(Context c, boolean v) { put(c, "plan_cleanup", v); }
    public static void setPlanEdited(Context c, boolean v) { put(c, "plan_edited", v); }
    public static void setPlanUpdateEnabled(Context c, boolean v) { put(c, "plan_update_enabled", v); }
    public static void setPlanUpdatePending(Context c, boolean v) { put(c, "plan_update_pending", v); }
    public static void setPlanUpdated(Context c, boolean v) { put(c, "plan_updated", v); }
    public static void setScanRequested(Context c, boolean v) { put(c, "scan_requested", v); }
    public static void setScanRunning(Context c, boolean v) { put(c, "scan_running", v); }
    public static void setScoreValue(Context c, int v) { put(c, "score_value", v); }
    public static void setScreenOffEnabled(Context c, boolean v) { put(c, "screen_off_enabled", v); }
    public static void setScreenOnEnabled(Context c, boolean v) { put(c, "screen_on_enabled", v); }
    public static void setSimLockEnabled(Context c, boolean v) { put(c, "sim_lock_enabled", v); }
    public static void setStartupScanEnabled(Context c, boolean v) { put(c, "startup_scan_enabled", v); }
    public static void setSystemChecked(Context c, boolean v) { put(c, "system_checked", v); }
    public static void setTheftproofNumber(Context c, String v) { put(c, "burglarkavass_mobile", v); }
    public static void setUpdateBgOnTime(Context c, boolean v) { put(c, "update_bg_on_time", v); }
    public static void setUpdateFinished(Context c, boolean v) { put(c, "update_finished", v); }
    public static void setUpdateNoticed(Context c, boolean v) { put(c, "update_noticed", v); }
    public static void setUpdateOffset(Context c, long v) { put(c, "update_offset", v); }
    public static void setUpdateStarted(Context c, boolean v) { put(c, "update_started", v); }
    public static void setUpgradeChecked(Context c, boolean v) { put(c, "upgrade_checked", v); }
    public static void setVipRingtone(Context c, String v) { put(c, "vip_ringtone", v); }

    public static SharedPreferences getPreferences(Context c) { return preferences(c); }
    public static String getVersionName(Context c) { return versionName(c); }
    public static String getPrivacyCenterName(Context c) { return AppPrefs.getVipName(c); }
    public static void clearHarassHideTime(Context c) { put(c, "harass_hide_time", null); }
    public static String getAccount(Context c) { return getStr(c, "account", ""); }
    public static int getBlockRecordDate(Context c) { return getInt(c, "block_date_mode", 0); }
    public static String getBoundNumber(Context c) { return getStr(c, "burglarkavass_mobile", ""); }
    public static String getSafeNumber(Context c) { return getStr(c, "burglarkavass_mobile", ""); }
    public static boolean getClearApkOption(Context c) { return getBool(c, "clear_apk_option", true); }
    public static boolean getClearCacheOption(Context c) { return getBool(c, "clear_cache_option", true); }
    public static boolean getClearLogOption(Context c) { return getBool(c, "clear_log_option", true); }
    public static boolean getClearRecordOption(Context c) { return getBool(c, "clear_record_option", true); }
    public static boolean getClearTempOption(Context c) { return getBool(c, "clear_temp_option", true); }
    public static int getNetLimit(Context c) { return getInt(c, "sim1_month_limit", 0); }
    public static String getPickproofPassword(Context c) { return AppPrefs.getPassword(c, false); }
    public static int getRule1(Context c) { return AppPrefs.getRule1Setting(c); }
    public static int getRule2(Context c) { return AppPrefs.getRule2Setting(c); }
    public static int getRule3(Context c) { return AppPrefs.getRule3Setting(c); }
    public static int getRule4(Context c) { return AppPrefs.getRule4Setting(c); }
    public static int getRule5(Context c) { return AppPrefs.getRule5Setting(c); }
    public static int getRule6(Context c) { return AppPrefs.getRule6Setting(c); }
    public static int getRule7(Context c) { return AppPrefs.getRule7Setting(c); }
    public static String loadDeviceId(Context c) { return getStr(c, "last_run_date", null); }
    public static int loadStoredVersion(Context c) { return getInt(c, "version_code", 0); }
    public static int loadCurrentVersion(Context c) { return versionCode(c); }
    public static void markFirstStartChecked(Context c) { put(c, "first_start_checked", true); }
    public static void markGuideScanShown(Context c) { put(c, "guide_scan_shown", true); }

    /** Stores today's date as the last run date and the installed version as the stored one. */
    public static void recordDailyRun(Context c) {
        put(c, "last_run_date", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
        put(c, "version_code", versionCode(c));
    }
    public static void putIpCallToggleOn(Context c, boolean v) { put(c, "ip_call_toggle_on", v); }
    public static void setRealtimeScanEnabled(Context c, boolean v) { put(c, "realtime_scan_enabled", v); }
}

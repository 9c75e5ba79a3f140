package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings and saved state (one SharedPreferences file, see PrefStore). Each getter reads
 * the key its setter writes.
 */
public class AppPrefs extends PrefStore {
    public static String getAccountPassword(Context c) { return getStr(c, "account_password", ""); }
    public static String getAlertRingUri(Context c) { return getStr(c, "alert_ring_uri", null); }
    public static String getAreaName(Context c) { return getSim1Province(c); }
    public static long getAuditReportTime(Context c) { return getLong(c, "audit_report_time", 0L); }
    public static String getAutoLockAnswer(Context c) { return getStr(c, "auto_lock_answer", ""); }
    public static int getAutoWhiteMode(Context c) { return getInt(c, "auto_white_mode", 0); }
    public static String getBackupAccount(Context c) { return getStr(c, "backup_account", ""); }
    public static String getBackupEmail(Context c) { return getStr(c, "burglarkavass_backup_email", ""); }
    public static String getBackupNumber(Context c) { return getBackupEmail(c); }
    public static int getBillingDay(Context c) { return getInt(c, "billing_day", 1); }
    public static int getBillingDaySim2(Context c) { return getInt(c, "billing_day_sim2", 1); }
    public static int getBlacklistMode(Context c) { return getInt(c, "blacklist_mode", 0); }
    public static int getBlockDateMode(Context c) { return getInt(c, "block_date_mode", 0); }
    public static int getBlockMode(Context c) { return getInt(c, "block_mode", 0); }
    public static String getBuildTime(Context c) { return getStr(c, "build_time", ""); }
    public static int getCallMode(Context c) { return getInt(c, "call_mode", 0); }
    public static int getContactCallMode(Context c) { return getInt(c, "contact_call_mode", 0); }
    public static int getContactSmsMode(Context c) { return getInt(c, "contact_sms_mode", 0); }
    public static String getCountryCode(Context c) { return getStr(c, "country_code", ""); }
    public static long getDeadline(Context c) { return getLong(c, "deadline", 0L); }
    public static int getFilterMode(Context c) { return getInt(c, "filter_mode", 0); }
    public static String getFlowQueryCode(Context c) { return getStr(c, "query_code", ""); }
    public static String getFlowQueryNumber(Context c) { return getStr(c, "query_number", ""); }
    public static String getHintText(Context c) { return getVipName(c); }
    public static int getIdleEndMinutes(Context c) { return getInt(c, "idle_end_minutes", 0); }
    public static int getIdleEndMinutesSim2(Context c) { return getInt(c, "idle_end_minutes_sim2", 0); }
    public static int getIdleStartMinutes(Context c) { return getInt(c, "idle_start_minutes", 0); }
    public static int getIdleStartMinutesSim2(Context c) { return getInt(c, "idle_start_minutes_sim2", 0); }
    public static String getIpCallNumber(Context c) { return getStr(c, "ip_dial_excluded_areas", ""); }
    public static String getIpDialExcludedAreas(Context c) { return getStr(c, "ip_dial_excluded_areas", ""); }
    public static String getIpDialExcludedNumbers(Context c) { return getStr(c, "ip_dial_excluded_numbers", ""); }
    public static String getIpDialPrefix(Context c) { return getStr(c, "ip_dial_prefix", ""); }
    public static String getIpPrefix(Context c) { return getStr(c, "ip_dial_prefix", ""); }
    public static String getIpSuffix(Context c) { return getStr(c, "ip_dial_excluded_numbers", ""); }
    public static long getLastBackupTime(Context c) { return getLong(c, "last_backup_time", 0L); }
    public static long getLastDailyReportTime(Context c) { return getLong(c, "last_daily_report_time", 0L); }
    public static long getLastReminderTime(Context c) { return getLong(c, "last_reminder_time", 0L); }
    public static long getLastSyncTime(Context c) { return getLong(c, "last_sync_time", 0L); }
    public static String getLastSyncUser(Context c) { return getStr(c, "last_sync_user", ""); }
    public static int getLockTimeIndex(Context c) { return getInt(c, "lock_time_index", 0); }
    public static boolean getMarketHistoryFlag(Context c) { return getBool(c, "market_history_flag", false); }
    public static int getMonthlyQuota(Context c) { return getInt(c, "monthly_quota", 0); }
    public static int getMonthlyQuotaSim2(Context c) { return getInt(c, "monthly_quota_sim2", 0); }
    public static String getOperatorName(Context c) { return getSim1Operator(c); }
    public static String getOwnNumber(Context c) { return getStr(c, "own_number", ""); }
    public static String getPhoneNumber(Context c) { return getStr(c, "burglarkavass_mobile", ""); }
    public static String getPrimaryValue(Context c) { return getStr(c, "primary_value", ""); }
    public static String getProvince(Context c) { return getStr(c, "province", ""); }
    public static String getProvinceSim2(Context c) { return getStr(c, "province_sim2", ""); }
    public static String getQueryCode(Context c) { return getStr(c, "query_code", ""); }
    public static String getQueryCodeSim2(Context c) { return getStr(c, "query_code_sim2", ""); }
    public static String getQueryNumber(Context c) { return getStr(c, "query_number", ""); }
    public static String getQueryNumberSim2(Context c) { return getStr(c, "query_number_sim2", ""); }
    public static String getSafePhone(Context c) { return getPhoneNumber(c); }
    public static String getSavedInput(Context c) { return getStr(c, "saved_input", ""); }
    public static String getSavedPhone(Context c) { return getStr(c, "saved_phone", ""); }
    public static String getSavedSubscriberId(Context c) { return getBoundSubscriberId(c); }
    public static int getScenarioMode(Context c) { return getInt(c, "scenario_mode", 0); }
    public static String getSecondFlowQueryCode(Context c) { return getStr(c, "query_code_sim2", ""); }
    public static String getSecondFlowQueryNumber(Context c) { return getStr(c, "query_number_sim2", ""); }
    public static String getSecondSecurityNumber(Context c) { return getStr(c, "second_security_number", ""); }
    public static String getSecondaryValue(Context c) { return getStr(c, "secondary_value", ""); }
    public static String getSecurityNumber(Context c) { return getPhoneNumber(c); }
    public static String getServiceType(Context c) { return getStr(c, "service_type", ""); }
    public static String getServiceTypeSim2(Context c) { return getStr(c, "service_type_sim2", ""); }
    public static int getSim1BillingDay(Context c) { return getInt(c, "billing_day", 1); }
    public static String getSim1City(Context c) { return getStr(c, "sim1_city", ""); }
    public static String getSim1Operator(Context c) { return getStr(c, "service_type", ""); }
    public static String getSim1Province(Context c) { return getStr(c, "province", ""); }
    public static int getSim2BillingDay(Context c) { return getInt(c, "billing_day_sim2", 1); }
    public static String getSim2City(Context c) { return getStr(c, "sim2_city", ""); }
    public static String getSim2Operator(Context c) { return getStr(c, "service_type_sim2", ""); }
    public static String getSim2Province(Context c) { return getStr(c, "province_sim2", ""); }
    public static String getSmsRingtone(Context c) { return getStr(c, "sms_ringtone", null); }
    public static String getSmsSignature(Context c) { return getStr(c, "sms_signature", ""); }
    public static int getStatusBarHeight(Context c) { return getInt(c, "status_bar_height", 0); }
    public static int getStrangeBlackMode(Context c) { return getInt(c, "strange_black_mode", 0); }
    public static int getStrangerCallMode(Context c) { return getInt(c, "stranger_call_mode", 0); }
    public static int getStrangerMode(Context c) { return getInt(c, "stranger_mode", 0); }
    public static int getStrangerSmsMode(Context c) { return getInt(c, "stranger_sms_mode", 0); }
    public static int getThemeIndex(Context c) { return getInt(c, "theme_index", 0); }
    public static int getUnknownCallMode(Context c) { return getInt(c, "unknown_call_mode", 0); }
    public static String getUnlockedPackage(Context c) { return getStr(c, "unlocked_package", ""); }
    public static String getVersionName(Context c) { return versionName(c); }
    public static int getWhitelistMode(Context c) { return getInt(c, "whitelist_mode", 0); }
    public static int getWinLevel(Context c) { return getInt(c, "win_level", 0); }
    public static int getWinningLevel(Context c) { return getWinLevel(c); }
    public static String getWinningText(Context c) { return getStr(c, "winning_text", ""); }
    public static boolean hasFriendPhone(Context c) { return getBool(c, "friend_phone", false); }
    public static boolean isAccessibilityGranted(Context c) { return getBool(c, "accessibility_granted", false); }
    public static boolean isAntiTheftEnabled(Context c) { return isPickproofEnabled(c); }
    public static boolean isAntiTheftPatternEnabled(Context c) { return isPasswordMode(c); }
    public static boolean isAppLockEnabled(Context c) { return getBool(c, "app_lock_enabled", false); }
    public static boolean isAppProtectEnabled(Context c) { return getBool(c, "app_protect_enabled", true); }
    public static boolean isAutoAccelerateEnabled(Context c) { return getBool(c, "auto_accelerate_enabled", false); }
    public static boolean isAutoCalibrateEnabled(Context c) { return getBool(c, "auto_calibrate_enabled", false); }
    public static boolean isAutoCalibrateEnabledSim2(Context c) { return getBool(c, "auto_calibrate_enabled_sim2", false); }
    public static boolean isAutoLockEnabled(Context c) { return getBool(c, "auto_lock_enabled", false); }
    public static boolean isAutoScanEnabled(Context c) { return GuideStateChecker.isTrojanScanEnabled(c); }
    public static boolean isAutoStartEnabled(Context c) { return getBool(c, "auto_start_enabled", true); }
    public static boolean isAutoStartFinished(Context c) { return getBool(c, "auto_start_finished", false); }
    public static boolean isAutoUrlCheckEnabled(Context c) { return getBool(c, "auto_url_check_enabled", true); }
    public static boolean isBackupHelpPending(Context c) { return getBool(c, "backup_help_pending", true); }
    public static boolean isBlacklistEnabled(Context c) { return getBool(c, "blacklist_enabled", true); }
    public static boolean isBlockTipDisabled(Context c) { return getBool(c, "block_tip_disabled", false); }
    public static boolean isBlockingEnabled(Context c) { return getBool(c, "blocking_enabled", true); }
    public static boolean isCallAreaEnabled(Context c) { return getBool(c, "call_area_enabled", true); }
    public static boolean isCallEndPromptPending(Context c) { return getBool(c, "call_end_prompt_pending", false); }
    public static boolean isCallSetEnabled(Context c) { return isCallAreaEnabled(c); }
    public static boolean isCheckNewAppEnabled(Context c) { return getBool(c, "check_new_app_enabled", true); }
    public static boolean isCleanMonitorEnabled(Context c) { return getBool(c, "clean_monitor_enabled", true); }
    public static boolean isCleanStreamEnabled(Context c) { return getBool(c, "clean_stream_enabled", false); }
    public static boolean isDeepScanDone(Context c) { return isOptimizeDone(c); }
    public static boolean isDualSim(Context c) { return getBool(c, "dual_sim", false); }
    public static void setDualSim(Context c, boolean v) { put(c, "dual_sim", v); }
    public static boolean isEligible(Context c) { return getBool(c, "eligible", false); }
    public static boolean isEverForceStopped(Context c) { return getBool(c, "ever_force_stopped", false); }
    public static boolean isExtraSwitchOn(Context c) { return getBool(c, "extra_switch_on", false); }
    public static boolean isExtraTabHidden(Context c) { return getBool(c, "extra_tab_hidden", false); }
    public static boolean isFirstLaunch(Context c) { return getBool(c, "first_launch", true); }
    public static boolean isFirstOptionEnabled(Context c) { return getBool(c, "first_option_enabled", false); }
    public static boolean isFishingCheckEnabled(Context c) { return getBool(c, "fishing_check_enabled", true); }
    public static boolean isFloatWindowEnabled(Context c) { return getBool(c, "float_window_enabled", false); }
    public static boolean isFlowMonitorEnabled(Context c) { return getBool(c, "flow_monitor_enabled", true); }
    public static boolean isForceScanRequested(Context c) { return getBool(c, "force_scan_requested", false); }
    public static boolean isGuideShown(Context c) { return getBool(c, "guide_shown", false); }
    public static boolean isHideCallerEnabled(Context c) { return getBool(c, "hide_caller_enabled", false); }
    public static boolean isHighFlowAlertEnabled(Context c) { return getBool(c, "high_flow_alert_enabled", true); }
    public static boolean isIdleHalvingEnabled(Context c) { return getBool(c, "idle_halving_enabled", false); }
    public static boolean isIdleHalvingEnabledSim2(Context c) { return getBool(c, "idle_halving_enabled_sim2", false); }
    public static boolean isImsiCheckEnabled(Context c) { return isSimCheckEnabled(c); }
    public static boolean isIpCallEnabled(Context c) { return getBool(c, "ip_dial_enabled", false); }
    public static boolean isIpDialAddZero(Context c) { return getBool(c, "ip_dial_add_zero", false); }
    public static boolean isIpDialEnabled(Context c) { return getBool(c, "ip_dial_enabled", false); }
    public static boolean isLegacySwitchOn(Context c) { return getBool(c, "legacy_switch_on", false); }
    public static boolean isLockDisabled(Context c) { return getBool(c, "lock_disabled", false); }
    public static boolean isLockIntervalEnabled(Context c) { return hasFriendPhone(c); }
    public static boolean isLockScreenStatsEnabled(Context c) { return getBool(c, "lock_screen_stats_enabled", false); }
    public static boolean isMainSwitchOn(Context c) { return isCallAreaEnabled(c); }
    public static boolean isMarkStrangerCallEnabled(Context c) { return getBool(c, "mark_stranger_call_enabled", true); }
    public static boolean isMissedCallAlertEnabled(Context c) { return getBool(c, "missed_call_alert_enabled", true); }
    public static boolean isMonitorEnabled(Context c) { return getBool(c, "monitor_enabled", true); }
    public static boolean isNightQuietEnabled(Context c) { return getBool(c, "night_quiet_enabled", false); }
    public static boolean isNotiGuideShown(Context c) { return getBool(c, "noti_guide_shown", false); }
    public static boolean isNotifyEnabled(Context c) { return getBool(c, "notify_enabled", true); }
    public static boolean isOptionOneEnabled(Context c) { return getBool(c, "option_one_enabled", false); }
    public static boolean isOptionThreeEnabled(Context c) { return getBool(c, "option_three_enabled", false); }
    public static boolean isOptionTwoEnabled(Context c) { return getBool(c, "option_two_enabled", false); }
    public static boolean isPasswordEnabled(Context c) { return isAppLockEnabled(c); }
    public static boolean isPasswordMode(Context c) { return getBool(c, "burglarkavass_passwordmode", false); }
    public static boolean isPatternLock(Context c) { return getBool(c, "pattern_lock", false); }
    public static boolean isPatternLockEnabled(Context c) { return getBool(c, "pattern_lock_enabled", false); }
    public static boolean isPatternPassword(Context c) { return isPasswordMode(c); }
    public static boolean isPhoneBlockEnabled(Context c) { return getBool(c, "phone_block_enabled", false); }
    public static boolean isPickproofEnabled(Context c) { return getBool(c, "pickproof", false); }
    public static boolean isPlanEnabled(Context c) { return isPlanTaskEnabled(c); }
    public static boolean isPlanServiceEnabled(Context c) { return isPlanTaskEnabled(c); }
    public static boolean isPlanTimeConverted(Context c) { return getBool(c, "plan_time_converted", false); }
    public static boolean isPrivacyPatternEnabled(Context c) { return isPatternLockEnabled(c); }
    public static boolean isProtectEnabled(Context c) { return getBool(c, "protect_enabled", false); }
    public static boolean isProtectionConfigured(Context c) { return getBool(c, "protection_configured", false); }
    public static boolean isProtectionEnabled(Context c) { return isPickproofEnabled(c); }
    public static boolean isProtectionOn(Context c) { return getBool(c, "protection_on", true); }
    public static boolean isReminderEnabled(Context c) { return getBool(c, "reminder_enabled", false); }
    public static boolean isRestoreHelpPending(Context c) { return getBool(c, "restore_help_pending", true); }
    public static boolean isRestoreRequired(Context c) { return getBool(c, "restore_required", false); }
    public static boolean isResultOptionChecked(Context c) { return getBool(c, "result_option_checked", false); }
    public static boolean isSafeMonitorOn(Context c) { return isFirewallOn(c); }
    public static boolean isScanStoreEnabled(Context c) { return getBool(c, "scan_store_enabled", false); }
    public static boolean isSecondOptionEnabled(Context c) { return getBool(c, "second_option_enabled", false); }
    public static boolean isSecureModeEnabled(Context c) { return getBool(c, "secure_mode_enabled", false); }
    public static boolean isSetupDone(Context c) { return getBool(c, "setup_done", false); }
    public static boolean isShowAccelerateGuide(Context c) { return getBool(c, "show_accelerate_guide", false); }
    public static boolean isSimChangeRecorded(Context c) { return getBool(c, "sim_change_recorded", false); }
    public static boolean isSimCheckEnabled(Context c) { return getBool(c, "sim_lock", true); }
    public static boolean isSmsNotifyEnabled(Context c) { return getBool(c, "sms_notify_enabled", true); }
    public static boolean isStartupCheckEnabled(Context c) { return getBool(c, "startup_check_enabled", true); }
    public static boolean isStatusBarDragEnabled(Context c) { return getBool(c, "status_bar_drag_enabled", true); }
    public static boolean isStrangeCallFilterOn(Context c) { return getBool(c, "strange_call_filter_on", true); }
    public static boolean isSubmitted(Context c) { return getBool(c, "submitted", false); }
    public static boolean isSubmitting(Context c) { return getBool(c, "submitting", false); }
    public static boolean isSwitchToBackNotifyEnabled(Context c) { return getBool(c, "switch_to_back_notify_enabled", true); }
    public static boolean isSyncEnabled(Context c) { return getBool(c, "sync_enabled", false); }
    public static boolean isTrafficMonitorEnabled(Context c) { return isFlowMonitorEnabled(c); }
    public static boolean isUnreadSmsAlertEnabled(Context c) { return getBool(c, "unread_sms_alert_enabled", true); }
    public static boolean isUpdateDownloading(Context c) { return PrefUtils.hasNewVersion(c); }
    public static boolean isUpdateEnabled(Context c) { return getBool(c, "update_enabled", true); }
    public static boolean isUrlSmsFilterEnabled(Context c) { return getBool(c, "url_sms_filter_enabled", true); }
    public static boolean isWhiteListInitialized(Context c) { return getBool(c, "white_list_initialized", false); }
    public static boolean needsInit(Context c) { return getBool(c, "needs_init", true); }
    public static void setAuditReportTime(Context c, long v) { put(c, "audit_report_time", v); }
    public static void setAutoAccelerateEnabled(Context c, boolean v) { put(c, "auto_accelerate_enabled", v); }
    public static void setAutoScanEnabled(Context c, boolean v) { put(c, "trojan_scan_enabled", v); }
    public static void setBackupEmailEnabled(Context c, boolean v) { put(c, "backup_email_enabled", v); }
    public static void setBackupHelpPending(Context c, Boolean v) { put(c, "backup_help_pending", v); }
    public static void setBlankPageShown(Context c, boolean v) { put(c, "blank_page_shown", v); }
    public static void setCallEndPromptPending(Context c, boolean v) { put(c, "call_end_prompt_pending", v); }
    public static void setCallMode(Context c, int v) { put(c, "call_mode", v); }
    public static void setCameraReturned(Context c, boolean v) { put(c, "camera_returned", v); }
    public static void setCheckNewAppEnabled(Context c, boolean v) { put(c, "check_new_app_enabled", v); }
    public static void setCleanCacheReady(Context c, boolean v) { put(c, "clean_cache_ready", v); }
    public static void setCleanCacheSaveTime(Context c, long v) { put(c, "clean_cache_save_time", v); }
    public static void setCleanCompleted(Context c, boolean v) { put(c, "clean_completed", v); }
    public static boolean isCleanCompleted(Context c) { return getBool(c, "clean_completed", false); }
    public static void setCleanMonitorFlag(Context c, boolean v) { put(c, "clean_monitor_flag", v); }
    public static void setCleanPending(Context c, boolean v) { put(c, "clean_pending", v); }
    public static void setCleanTipEnabled(Context c, boolean v) { put(c, "clean_tip_enabled", v); }
    public static void setDataRestored(Context c, boolean v) { put(c, "data_restored", v); }
    public static void setFestivalFlag(Context c, boolean v) { put(c, "festival_flag", v); }
    public static void setFestivalMode(Context c, boolean v) { put(c, "festival_mode", v); }
    public static void setSubmitting(Context c, boolean v) { put(c, "submitting", v); }
    public static void setSubmitted(Context c, boolean v) { put(c, "submitted", v); }
    public static void setSavedInput(Context c, String v) { put(c, "saved_input", v); }
    public static void setWinningText(Context c, String v) { put(c, "winning_text", v); }
    public static void setFirewallOn(Context c, boolean v) { put(c, "firewall_on", v); }
    public static void setFlowQueryTime(Context c, long v) { put(c, "flow_query_time", v); }
    public static void setForceScanOpened(Context c, boolean v) { put(c, "force_scan_opened", v); }
    public static void setGuideShown(Context c, boolean v) { put(c, "guide_shown", v); }
    public static void setHasNewVipMessage(Context c, Boolean v) { put(c, "has_new_vip_message", v); }
    public static void setHealthCheckNotify(Context c, boolean v) { put(c, "health_check_notify", v); }
    public static void setIpCallEnabled(Context c, boolean v) { put(c, "ip_dial_enabled", v); }
    public static void setLastBlockedNumber(Context c, String v) { put(c, "last_blocked_number", v); }
    public static void setLastDailyReportTime(Context c, long v) { put(c, "last_daily_report_time", v); }
    public static void setLastSyncTime(Context c, long v) { put(c, "last_sync_time", v); }
    public static void setLastSyncUser(Context c, String v) { put(c, "last_sync_user", v); }
    public static void setLockEnabled(Context c, boolean v) { put(c, "app_lock_enabled", v); }
    public static void setMemBlankRequested(Context c, boolean v) { put(c, "mem_blank_requested", v); }
    public static void setMemBlankShown(Context c, boolean v) { put(c, "mem_blank_shown", v); }
    public static void setMonitorEnabled(Context c, boolean v) { put(c, "monitor_enabled", v); }
    public static void setOptimizeDone(Context c, boolean v) { put(c, "optimize_done", v); }
    public static void setOptionOneEnabled(Context c, boolean v) { put(c, "option_one_enabled", v); }
    public static void setOptionThreeEnabled(Context c, boolean v) { put(c, "option_three_enabled", v); }
    public static void setOptionTwoEnabled(Context c, boolean v) { put(c, "option_two_enabled", v); }
    public static void setPasswordModeEnabled(Context c, boolean v) { setPasswordMode(c, v); }
    public static void setPatternLock(Context c, boolean v) { put(c, "pattern_lock", v); }
    public static void setPatternLockEnabled(Context c, boolean v) { put(c, "pattern_lock_enabled", v); }
    public static void setPhoneNumber(Context c, String v) { put(c, "burglarkavass_mobile", v); }
    public static void setSafePhone(Context c, String v) { setPhoneNumber(c, v); }
    public static void setPlanTaskEnabled(Context c, boolean v) { put(c, "plan_task_enabled", v); }
    public static void setPlanTimeConverted(Context c, boolean v) { put(c, "plan_time_converted", v); }
    public static void setProtectionOn(Context c, boolean v) { put(c, "protection_on", v); }
    public static void setReminderShown(Context c, boolean v) { put(c, "reminder_shown", v); }
    public static void setRestoreHelpPending(Context c, Boolean v) { put(c, "restore_help_pending", v); }
    public static void setSafePhoneEnabled(Context c, boolean v) { put(c, "safe_phone_enabled", v); }
    public static void setSafePhoneSaved(Context c, boolean v) { put(c, "safe_phone_saved", v); }
    public static void setScanStoreEnabled(Context c, boolean v) { put(c, "scan_store_enabled", v); }
    public static void setSecondFlowQueryTime(Context c, long v) { put(c, "second_flow_query_time", v); }
    public static void setSecurityEnabled(Context c, boolean v) { put(c, "security_enabled", v); }
    public static void setShowBlockTip(Context c, boolean v) { put(c, "block_tip", v); }
    public static void setSim1BillingDay(Context c, int v) { put(c, "billing_day", v); }
    public static void setSim1City(Context c, String v) { put(c, "sim1_city", v); }
    public static void setSim1MonthLimit(Context c, int v) { put(c, "monthly_quota", v); }
    public static void setSim1Operator(Context c, String v) { put(c, "service_type", v); }
    public static void setSim1PairSaved(Context c, Boolean v) { put(c, "sim1_pair_saved", v); }
    public static void setSim1Province(Context c, String v) { put(c, "province", v); }
    public static void setSim2BillingDay(Context c, int v) { put(c, "billing_day_sim2", v); }
    public static void setSim2City(Context c, String v) { put(c, "sim2_city", v); }
    public static void setSim2MonthLimit(Context c, int v) { put(c, "monthly_quota_sim2", v); }
    public static void setSim2Operator(Context c, String v) { put(c, "service_type_sim2", v); }
    public static void setSim2PairSaved(Context c, Boolean v) { put(c, "sim2_pair_saved", v); }
    public static void setSim2Province(Context c, String v) { put(c, "province_sim2", v); }
    public static void setSmsRingtone(Context c, String v) { put(c, "sms_ringtone", v); }
    public static void setSmsSignature(Context c, String v) { put(c, "sms_signature", v); }
    public static void setStartTipEnabled(Context c, boolean v) { put(c, "start_tip_enabled", v); }
    public static void setStatusBarHeight(Context c, int v) { put(c, "status_bar_height", v); }
    public static void setSubscriberId(Context c, String v) { put(c, "subscriber_id", v); }
    public static void setUnlockedPackage(Context c, String v) { put(c, "unlocked_package", v); }
    public static void setUpdateFlag(Context c, boolean v) { put(c, "update_flag", v); }
    public static void setUpdating(Context c, boolean v) { put(c, "updating", v); }
    public static void setWhiteListInitialized(Context c, boolean v) { put(c, "white_list_initialized", v); }
    public static boolean shouldPromptUrlCheck(Context c) { return getBool(c, "url_check_prompt", true); }
    public static boolean shouldReloadAfterDeepClean(Context c) { return getBool(c, "reload_after_deep_clean", false); }
    public static boolean shouldShowBlockTip(Context c) { return getBool(c, "block_tip", true); }
    public static boolean shouldShowGiftDialog(Context c) { return getBool(c, "gift_dialog", true); }
    public static boolean shouldShowPatternExample(Context c) { return getBool(c, "pattern_example", true); }

    // generic access
    public static Boolean getBoolean(Context c, String k, boolean d) { return getBool(c, k, d); }
    public static long getLong(Context c, String k, long d) { return PrefStore.getLong(c, k, d); }
    public static String getString(Context c, String k, String d) { return getStr(c, k, d); }
    public static void putBoolean(Context c, String k, boolean v) { put(c, k, v); }
    public static void putLong(Context c, String k, long v) { put(c, k, v); }
    public static void putString(Context c, String k, String v) { put(c, k, v); }

    /** Points a preference screen at the app's preference file. */
    public static void initPreferences(PreferenceManager pm, Context c) {
        pm.setSharedPreferencesName(c.getPackageName() + "_preferences");
    }

    // the one password (text) and pattern that privacy space, app lock and anti-theft share
    public static String getPassword(Context c, boolean pattern) { return getStr(c, pattern ? "pattern_password" : "password", null); }
    public static void setPassword(Context c, String v, boolean pattern) { put(c, pattern ? "pattern_password" : "password", v); }
    public static void savePassword(Context c, String v, boolean pattern) { setPassword(c, v, pattern); }
    public static String getAppLockPassword(Context c, boolean pattern) { return getPassword(c, pattern); }
    public static String getAppLockPattern(Context c, boolean pattern) { return getPassword(c, true); }
    public static String getAntiTheftPattern(Context c, boolean pattern) { return getPassword(c, pattern); }
    public static String getPrivacyPattern(Context c, boolean pattern) { return getPassword(c, pattern); }
    public static String getLockPattern(Context c, boolean pattern) { return getPassword(c, pattern); }
    public static String getSavedPattern(Context c, boolean pattern) { return getPassword(c, pattern); }
    public static String getLockPassword(Context c) { return getPassword(c, false); }
    public static boolean hasPatternLock(Context c) { return getPassword(c, true) != null; }
    public static String getSecretQuestion(Context c, boolean answer) { return getStr(c, answer ? "answer" : "question", null); }
    public static void enableProtect(Context c) { put(c, "protect_enabled", true); }
    public static void enableVip(Context c) { put(c, "vip_enabled", true); }
    public static void markVipSetupDone(Context c) { put(c, "vip_setup_done", true); }
    public static void updateEnterTime(Context c) { put(c, "vip_enter_time", System.currentTimeMillis()); }
    public static String getVipName(Context c) { return getStr(c, "vip_name", "\u9690\u79c1\u7a7a\u95f4"); }
    public static String getVipNotifyText(Context c) { return getStr(c, "vip_sms_notice_text", "\u60a8\u6709\u4e00\u6761\u65b0\u6d88\u606f"); }

    public static String getAccountPrefix(Context c) { return getStr(c, "account_prefix", ""); }
    public static String getAccountName(Context c) { return getStr(c, "account_name", ""); }
    /** What the backup's private-space item checks: the private space's password (pattern when true). */
    public static String getBoundAccount(Context c, boolean pattern) { return getPassword(c, pattern); }
    public static String getBoundSubscriberId(Context c) { return getStr(c, "subscriber_id", null); }
    public static void markGiftDialogShown(Context c) { put(c, "gift_dialog", false); }

    // selection indexes of single-choice dialogs
    public static int getRecordSaveTime(Context c) { return getInt(c, "record_save_time", 0); }
    public static int getUnknownToBlackMode(Context c) { return getInt(c, "unknown_to_black_mode", 0); }
    public static int getEncryptMode(Context c) { return getInt(c, "encrypt_mode", 0); }
    public static int getIpOperatorIndex(Context c) { return getInt(c, "ip_operator_index", 0); }
    public static int getHighFlowAction(Context c) { return getInt(c, "high_flow_action", 0); }
    public static int getLockIntervalIndex(Context c) { return getLockTimeIndex(c); }
    public static int getRule1Setting(Context c) { return getInt(c, "rule1", 0); }
    public static int getRule2Setting(Context c) { return getInt(c, "rule2", 0); }
    public static int getRule3Setting(Context c) { return getInt(c, "rule3", 0); }
    public static int getRule4Setting(Context c) { return getInt(c, "rule4", 0); }
    public static int getRule5Setting(Context c) { return getInt(c, "rule5", 0); }
    public static int getRule6Setting(Context c) { return getInt(c, "rule6", 0); }
    public static int getRule7Setting(Context c) { return getInt(c, "rule7", 0); }
    public static boolean getDownloadSettingOne(Context c) { return getBool(c, "download_sound", true); }
    public static boolean getDownloadSettingTwo(Context c) { return getBool(c, "download_install_prompt", true); }
    public static long getLastHeartbeatTime(Context c) { return PrefStore.getLong(c, "last_heartbeat_time", 0L); }
    public static int getVirusCount(Context c) { return getInt(c, "virus_count", 0); }

    public static void setQuotaValue(Context c, String province, String serviceType) { put(c, "province", province); put(c, "service_type", serviceType); }
    public static void setQuotaValueSim2(Context c, String province, String serviceType) { put(c, "province_sim2", province); put(c, "service_type_sim2", serviceType); }
    public static void putSim1Pair(Context c, String key, String value) { put(c, "sim1_pair_" + key, value); }
    public static void putSim2Pair(Context c, String key, String value) { put(c, "sim2_pair_" + key, value); }

    /** A channel is looked up again when it differs from the one last stored. */
    public static boolean needsChannelUpdate(Context c, String channel) {
        boolean changed = !channel.equals(getStr(c, "call_channel", null));
        if (changed) put(c, "call_channel", channel);
        return changed;
    }

    /** Numbers whose location is looked up once a network is there. */
    public static void addPendingLocationNumber(Context c, String number) {
        Set<String> s = new HashSet<String>(preferences(c).getStringSet("pending_location_numbers", new HashSet<String>()));
        s.add(number);
        preferences(c).edit().putStringSet("pending_location_numbers", s).apply();
    }

    public static HashSet loadWhiteList(Context c) {
        return new HashSet<String>(preferences(c).getStringSet("autostart_white_list", new HashSet<String>()));
    }

    public static void saveWhiteList(HashSet list, Context c) {
        preferences(c).edit().putStringSet("autostart_white_list", new HashSet<String>(list)).apply();
    }

    public static void markUrlCheckPrompted(Context c) { put(c, "url_check_prompt", false); }

    public static void setHideCallerEnabled(Context c, boolean v) { put(c, "hide_caller_enabled", v); }
    public static void setFirstLaunch(Context c, boolean v) { put(c, "first_launch", v); }
    public static void setEverForceStopped(Context c, boolean v) { put(c, "ever_force_stopped", v); }
    public static void setForceScanRequested(Context c, boolean v) { put(c, "force_scan_requested", v); }
    public static void setBlacklistEnabled(Context c, boolean v) { put(c, "blacklist_enabled", v); }
    public static void setEngineGuideShown(Context c, boolean v) { put(c, "engine_guide_shown", v); }
    public static void setFishingCheckEnabled(Context c, boolean v) { put(c, "fishing_check_enabled", v); }
    public static void setCleanCacheSaveSucc(Context c, boolean v) { put(c, "clean_cache_save_succ", v); }
    public static boolean isPlanTaskEnabled(Context c) { return getBool(c, "plan_task_enabled", false); }
    public static boolean isFirewallOn(Context c) { return getBool(c, "firewall_on", true); }
    public static void setAutoStartEnabled(Context c, boolean v) { put(c, "auto_start_enabled", v); }
    public static void setCallSetEnabled(Context c, boolean v) { put(c, "call_area_enabled", v); }
    public static void setTrafficMonitorEnabled(Context c, boolean v) { put(c, "flow_monitor_enabled", v); }
    public static void setCleanStreamEnabled(Context c, boolean v) { put(c, "clean_stream_enabled", v); }
    public static void setUpdateEnabled(Context c, boolean v) { put(c, "update_enabled", v); }
    public static void setPrimaryValue(Context c, String v) { put(c, "primary_value", v); }
    public static void setSecondaryValue(Context c, String v) { put(c, "secondary_value", v); }
    public static void setLegacySwitchOn(Context c, boolean v) { put(c, "legacy_switch_on", v); }
    public static void setMainSwitchOn(Context c, boolean v) { setCallSetEnabled(c, v); }
    public static void setExtraSwitchOn(Context c, boolean v) { put(c, "extra_switch_on", v); }
    public static void setIpSuffix(Context c, String v) { put(c, "ip_dial_excluded_numbers", v); }
    public static void setIpCallNumber(Context c, String v) { put(c, "ip_dial_excluded_areas", v); }
    public static void setIpPrefix(Context c, String v) { put(c, "ip_dial_prefix", v); }
    public static void setIpOperatorIndex(Context c, int v) { put(c, "ip_operator_index", v); }
    public static void setFilterMode(Context c, int v) { put(c, "filter_mode", v); }
    public static boolean isMissedCallAlertOn(Context c) { return isMissedCallAlertEnabled(c); }
    public static void setMissedCallAlertOn(Context c, boolean v) { put(c, "missed_call_alert_enabled", v); }
    public static boolean isUnreadSmsAlertOn(Context c) { return isUnreadSmsAlertEnabled(c); }
    public static void setUnreadSmsAlertOn(Context c, boolean v) { put(c, "unread_sms_alert_enabled", v); }
    public static void setEncryptMode(Context c, int v) { put(c, "encrypt_mode", v); }

    // harassment blocking: the filter settings screens and the blocking service
    public static void setBlockMode(Context c, int v) { put(c, "block_mode", v); }
    public static void setRule1Setting(Context c, int v) { put(c, "rule1", v); }
    public static void setRule2Setting(Context c, int v) { put(c, "rule2", v); }
    public static void setRule3Setting(Context c, int v) { put(c, "rule3", v); }
    public static void setRule4Setting(Context c, int v) { put(c, "rule4", v); }
    public static void setRule5Setting(Context c, int v) { put(c, "rule5", v); }
    public static void setRule6Setting(Context c, int v) { put(c, "rule6", v); }
    public static void setRule7Setting(Context c, int v) { put(c, "rule7", v); }
    public static void setUnknownToBlackMode(Context c, int v) { put(c, "unknown_to_black_mode", v); }
    public static void setRecordSaveTime(Context c, int v) { put(c, "record_save_time", v); }
    public static void setStrangerMode(Context c, int v) { put(c, "stranger_mode", v); }
    public static void setMarkStrangerCallEnabled(Context c, boolean v) { put(c, "mark_stranger_call_enabled", v); }
    public static void setScenarioMode(Context c, int v) { put(c, "scenario_mode", v); }
    public static void setBlacklistMode(Context c, int v) { put(c, "blacklist_mode", v); }
    public static void setWhitelistMode(Context c, int v) { put(c, "whitelist_mode", v); }
    public static void setContactCallMode(Context c, int v) { put(c, "contact_call_mode", v); }
    public static void setContactSmsMode(Context c, int v) { put(c, "contact_sms_mode", v); }
    public static void setStrangerCallMode(Context c, int v) { put(c, "stranger_call_mode", v); }
    public static void setStrangerSmsMode(Context c, int v) { put(c, "stranger_sms_mode", v); }
    public static void setUnknownCallMode(Context c, int v) { put(c, "unknown_call_mode", v); }
    public static void setAutoWhiteMode(Context c, int v) { put(c, "auto_white_mode", v); }
    public static void setStrangeBlackMode(Context c, int v) { put(c, "strange_black_mode", v); }
    public static void setBlockDateMode(Context c, int v) { put(c, "block_date_mode", v); }
    public static void setNeedsInit(Context c, boolean v) { put(c, "needs_init", v); }
    public static String getLastBlockedNumber(Context c) { return getStr(c, "last_blocked_number", ""); }
    public static void setLastHeartbeatTime(Context c, long v) { put(c, "last_heartbeat_time", v); }

    /** The numbers addPendingLocationNumber queued; the queue is emptied. */
    public static Set<String> takePendingLocationNumbers(Context c) {
        Set<String> s = new HashSet<String>(preferences(c).getStringSet("pending_location_numbers", new HashSet<String>()));
        preferences(c).edit().remove("pending_location_numbers").apply();
        return s;
    }
    public static boolean isOptimizeDone(Context c) { return getBool(c, "optimize_done", false); }
    public static boolean isCleanCacheReady(Context c) { return getBool(c, "clean_cache_ready", false); }
    public static void setFirstOptionEnabled(Context c, boolean v) { put(c, "first_option_enabled", v); }
    public static void setSecondOptionEnabled(Context c, boolean v) { put(c, "second_option_enabled", v); }
    public static void setMarketHistoryFlag(Context c, boolean v) { put(c, "market_history_flag", v); }
    public static void setResultOptionChecked(Context c, boolean v) {
        put(c, "result_option_checked", v);
        put(c, "reload_after_deep_clean", v);
    }
    // the private space and the app lock (vip)
    public static void setAutoLockEnabled(Context c, boolean v) { put(c, "auto_lock_enabled", v); }
    public static void setNotifyEnabled(Context c, boolean v) { put(c, "notify_enabled", v); }
    public static void setSecureModeEnabled(Context c, boolean v) { put(c, "secure_mode_enabled", v); }
    public static void setLockDisabled(Context c, boolean v) { put(c, "lock_disabled", v); }
    public static void setHintText(Context c, String v) { put(c, "vip_name", v); }
    public static void setAutoLockAnswer(Context c, String v) { put(c, "auto_lock_answer", v); }
    public static void setFriendPhone(Context c, boolean v) { put(c, "friend_phone", v); }
    public static void setPhoneBlockEnabled(Context c, boolean v) { put(c, "phone_block_enabled", v); }
    public static void setLockTimeIndex(Context c, int v) { put(c, "lock_time_index", v); }
    public static void setShowPatternExample(Context c, boolean v) { put(c, "pattern_example", v); }
    // data-usage settings (keys as their getters read them)
    public static void setQueryCode(Context c, String v) { put(c, "query_code", v); }
    public static void setQueryNumber(Context c, String v) { put(c, "query_number", v); }
    public static void setQueryCodeSim2(Context c, String v) { put(c, "query_code_sim2", v); }
    public static void setQueryNumberSim2(Context c, String v) { put(c, "query_number_sim2", v); }
    public static void setMonthlyQuota(Context c, int v) { put(c, "monthly_quota", v); }
    public static void setMonthlyQuotaSim2(Context c, int v) { put(c, "monthly_quota_sim2", v); }
    public static void setBillingDay(Context c, int v) { put(c, "billing_day", v); }
    public static void setBillingDaySim2(Context c, int v) { put(c, "billing_day_sim2", v); }
    public static void setIdleHalvingEnabled(Context c, boolean v) { put(c, "idle_halving_enabled", v); }
    public static void setIdleHalvingEnabledSim2(Context c, boolean v) { put(c, "idle_halving_enabled_sim2", v); }
    public static void setIdleStartMinutes(Context c, int v) { put(c, "idle_start_minutes", v); }
    public static void setIdleEndMinutes(Context c, int v) { put(c, "idle_end_minutes", v); }
    public static void setIdleStartMinutesSim2(Context c, int v) { put(c, "idle_start_minutes_sim2", v); }
    public static void setIdleEndMinutesSim2(Context c, int v) { put(c, "idle_end_minutes_sim2", v); }
    public static void setAutoCalibrateEnabled(Context c, boolean v) { put(c, "auto_calibrate_enabled", v); }
    public static void setAutoCalibrateEnabledSim2(Context c, boolean v) { put(c, "auto_calibrate_enabled_sim2", v); }
    public static void setFloatWindowEnabled(Context c, boolean v) { put(c, "float_window_enabled", v); }
    public static void setStatusBarDragEnabled(Context c, boolean v) { put(c, "status_bar_drag_enabled", v); }
    public static void setFlowMonitorEnabled(Context c, boolean v) { put(c, "flow_monitor_enabled", v); }
    public static void setLockScreenStatsEnabled(Context c, boolean v) { put(c, "lock_screen_stats_enabled", v); }
    public static void setHighFlowAlertEnabled(Context c, boolean v) { put(c, "high_flow_alert_enabled", v); }
    // the backup account (backup/): country code and number, password (kept when remembered), help seen
    public static void setBackupAccount(Context c, String v) { put(c, "backup_account", v); }
    public static void setAccountPrefix(Context c, String v) { put(c, "account_prefix", v); }
    public static void setAccountName(Context c, String v) { put(c, "account_name", v); }
    public static void setAccountPassword(Context c, String v) { put(c, "account_password", v); }
    public static void setCountryCode(Context c, String v) { put(c, "country_code", v); }
    public static void setSavedPhone(Context c, String v) { put(c, "saved_phone", v); }
    public static void setLastBackupTime(Context c, long v) { put(c, "last_backup_time", v); }
    // anti-theft: the set-up's progress, the password mode, the SIM-change lock and notice, the safe mailbox
    public static void setProtectionConfigured(Context c, boolean v) { put(c, "protection_configured", v); }
    public static void setSetupDone(Context c, boolean v) { put(c, "setup_done", v); }
    public static void setPasswordMode(Context c, boolean v) { put(c, "burglarkavass_passwordmode", v); }
    public static void setLastReminderTime(Context c, long v) { put(c, "last_reminder_time", v); }
    public static void setSimCheckEnabled(Context c, boolean v) { put(c, "sim_lock", v); }
    public static void setSmsNotifyEnabled(Context c, boolean v) { put(c, "sms_notify_enabled", v); }
    public static void setBackupEmail(Context c, String v) { put(c, "burglarkavass_backup_email", v); }
    public static void setSimChangeRecorded(Context c, boolean v) { put(c, "sim_change_recorded", v); }
}

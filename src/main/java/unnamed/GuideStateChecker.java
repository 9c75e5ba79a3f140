package unnamed;

import android.content.Context;

/**
 * Start-up, guide, update and per-SIM state kept between runs, and the id counters of the
 * blocking provider's tables; see PrefStore.
 */
public class GuideStateChecker extends PrefStore {
    public static void markBlocked(Context c, String number) { AppPrefs.setLastBlockedNumber(c, number); }
    public static String getAlertNumber(Context c) { return AppPrefs.getPhoneNumber(c); }
    public static long getBlackareaId(Context c) { return getLong(c, "blackarea_id", 0L); }
    public static long getBlacklistId(Context c) { return getLong(c, "blacklist_id", 0L); }
    public static long getBlackwordId(Context c) { return getLong(c, "blackword_id", 0L); }
    public static String getBoundSubscriberId(Context c) { return AppPrefs.getBoundSubscriberId(c); }
    public static String getCmdSim1(Context c) { return getStr(c, "query_code", ""); }
    public static String getCmdSim2(Context c) { return getStr(c, "query_code_sim2", ""); }
    public static String getComboSim1(Context c) { return getStr(c, "sim1_city", ""); }
    public static String getComboSim2(Context c) { return getStr(c, "sim2_city", ""); }
    public static int getEndDaySim1(Context c) { return getInt(c, "billing_day", 1); }
    public static int getEndDaySim2(Context c) { return getInt(c, "billing_day_sim2", 1); }
    public static long getFlowUpdateTime(Context c) { return getLong(c, "flow_update_time", 0L); }
    public static int getGuideState(Context c) { return getInt(c, "guide_state", 0); }
    public static long getLastDailyTime(Context c) { return getLong(c, "last_daily_time", 0L); }
    public static long getLastReportTime(Context c) { return getLong(c, "last_report_time", 0L); }
    public static long getLastScanTime(Context c) { return getScanCompleteTime(c); }
    public static String getLastSimIdSim1(Context c) { return getStr(c, "last_sim_id_sim1", null); }
    public static String getLastSimIdSim2(Context c) { return getStr(c, "last_sim_id_sim2", null); }
    public static String getLastStatDate(Context c) { return getStr(c, "last_stat_date", ""); }
    public static void setLastStatDate(Context c, String v) { put(c, "last_stat_date", v); }
    public static long getLastTrojanScanTime(Context c) { return getScanCompleteTime(c); }
    public static long getLastUpdateTime(Context c) { return getLong(c, "last_update_time", 0L); }
    public static long getLastWifiTime(Context c) { return getLong(c, "last_wifi_time", 0L); }
    public static int getMonthLimitSim1(Context c) { return getInt(c, "monthly_quota", 0); }
    public static int getMonthLimitSim2(Context c) { return getInt(c, "monthly_quota_sim2", 0); }
    public static String getNumberSim1(Context c) { return getStr(c, "query_number", ""); }
    public static String getNumberSim2(Context c) { return getStr(c, "query_number_sim2", ""); }
    public static String getOperatorSim1(Context c) { return getStr(c, "service_type", ""); }
    public static String getOperatorSim2(Context c) { return getStr(c, "service_type_sim2", ""); }
    public static String getProvinceSim1(Context c) { return getStr(c, "province", ""); }
    public static String getProvinceSim2(Context c) { return getStr(c, "province_sim2", ""); }
    public static int getReportCount(Context c) { return getInt(c, "report_count", 0); }
    public static String getRingtoneUri(Context c) { return AppPrefs.getSmsRingtone(c); }
    public static int getSavedOperatorType(Context c) { return getInt(c, "saved_operator_type", 0); }
    public static String getSavedSubscriberId(Context c) { return getStr(c, "saved_subscriber_id", ""); }
    /** The protection switch (the old settings screen kept it as "service_status" too). */
    public static boolean getServiceStatus(Context c) { return isServiceEnabled(c); }
    public static long getSim1FlowTime(Context c) { return getLong(c, "sim1_flow_time", 0L); }
    public static String getSim1Id(Context c) { return getStr(c, "sim1_id", ""); }
    public static long getSim2FlowTime(Context c) { return getLong(c, "sim2_flow_time", 0L); }
    public static String getSim2Id(Context c) { return getStr(c, "sim2_id", ""); }
    public static String getStatisticsSmsNumber(Context c) { return getStr(c, "statistics_sms_number", ""); }
    public static String getUptimeFallback(Context c) { return getStr(c, "uptime_fallback", ""); }
    public static long getVipcalllogId(Context c) { return getLong(c, "vipcalllog_id", 0L); }
    public static long getViplistId(Context c) { return getLong(c, "viplist_id", 0L); }
    public static long getVipmsglogId(Context c) { return getLong(c, "vipmsglog_id", 0L); }
    public static long getWhiteareaId(Context c) { return getLong(c, "whitearea_id", 0L); }
    public static long getWhitelistId(Context c) { return getLong(c, "whitelist_id", 0L); }
    public static boolean hasFlowNeverUpdated(Context c) { return getLong(c, "flow_update_time", 0L) == 0L; }
    public static boolean isAutoUpdateEnabled(Context c) { return AppPrefs.isUpdateEnabled(c); }
    public static boolean isBootHandled(Context c) { return getBool(c, "boot_handled", false); }
    public static boolean isBurglarProofEnabled(Context c) { return AppPrefs.isPickproofEnabled(c); }
    public static boolean isConfirmShown(Context c) { return getBool(c, "confirm_shown", false); }
    public static boolean isExitDialogDisabled(Context c) { return getBool(c, "exit_dialog_disabled", false); }
    public static boolean isFlowUpdateBlocked(Context c) { return getBool(c, "flow_update_blocked", false); }
    public static boolean isFlowUpdating(Context c) { return getBool(c, "flow_updating", false); }
    public static boolean isGuideFinished(Context c) { return getBool(c, "guide_finished", false); }
    public static boolean isGuideState(Context c) { return getBool(c, "guide_state", false); }
    public static boolean isHalfSwitchSim1(Context c) { return getBool(c, "idle_halving_enabled", false); }
    public static boolean isHalfSwitchSim2(Context c) { return getBool(c, "idle_halving_enabled_sim2", false); }
    public static boolean isNotifyOnSms(Context c) { return AppPrefs.isOptionOneEnabled(c); }
    public static boolean isNotifyOnStatus(Context c) { return AppPrefs.isOptionTwoEnabled(c); }
    public static boolean isOutCallVibrateEnabled(Context c) { return getBool(c, "out_call_vibrate_enabled", true); }
    public static boolean isPickOptEnabled(Context c) { return getBool(c, "pick_opt_enabled", false); }
    public static boolean isPickOptOnSimChangeEnabled(Context c) { return AppPrefs.isSimCheckEnabled(c); }
    public static boolean isServiceEnabled(Context c) { return getBool(c, "service_enabled", true); }
    public static boolean isSetupDone(Context c) { return getBool(c, "setup_done", false); }
    public static boolean isSimIdentityChecked(Context c) { return getBool(c, "sim_identity_checked", false); }
    public static boolean isSmsStatisticsEnabled(Context c) { return getBool(c, "sms_statistics_enabled", false); }
    public static boolean isTrojanScanEnabled(Context c) { return getBool(c, "trojan_scan_enabled", true); }
    public static void setBlackareaId(Context c, long v) { put(c, "blackarea_id", v); }
    public static void setBlacklistId(Context c, long v) { put(c, "blacklist_id", v); }
    public static void setBlackwordId(Context c, long v) { put(c, "blackword_id", v); }
    public static void setBlankGuideShown(Context c, boolean v) { put(c, "blank_guide_shown", v); }
    public static void setGuideState(Context c, int v) { put(c, "guide_state", v); }
    public static void setBlockSms(Context c, boolean v) { put(c, "block_sms", v); }
    public static void setBootHandled(Context c, boolean v) { put(c, "boot_handled", v); }
    public static void setComboSim1(Context c, String v) { put(c, "sim1_city", v); }
    public static void setComboSim2(Context c, String v) { put(c, "sim2_city", v); }
    public static void setConfirmPending(Context c, boolean v) { put(c, "confirm_pending", v); }
    public static void setEndDaySim1(Context c, int v) { put(c, "billing_day", v); }
    public static void setEndDaySim2(Context c, int v) { put(c, "billing_day_sim2", v); }
    public static void setExitByBack(Context c, Boolean v) { put(c, "exit_by_back", v); }
    public static void setFirstRunDone(Context c, boolean v) { put(c, "first_run_done", v); }
    public static void setFlowUpdating(Context c, boolean v) { put(c, "flow_updating", v); }
    public static void setFlowUpdateTime(Context c, long v) { put(c, "flow_update_time", v); }
    public static void setSim1FlowTime(Context c, long v) { put(c, "sim1_flow_time", v); }
    public static void setSim2FlowTime(Context c, long v) { put(c, "sim2_flow_time", v); }
    public static void setHalfSwitchSim1(Context c, boolean v) { put(c, "idle_halving_enabled", v); }
    public static void setHalfSwitchSim2(Context c, boolean v) { put(c, "idle_halving_enabled_sim2", v); }
    public static void setInstallMode(Context c, int v) { put(c, "install_mode", v); }
    public static void setLastReportTime(Context c, long v) { put(c, "last_report_time", v); }
    public static void setLastSimIdSim1(Context c, String v) { put(c, "last_sim_id_sim1", v); }
    public static void setLastSimIdSim2(Context c, String v) { put(c, "last_sim_id_sim2", v); }
    public static void setLastWifiTime(Context c, long v) { put(c, "last_wifi_time", v); }
    public static void setMemAccGuidePending(Context c, boolean v) { put(c, "mem_acc_guide_pending", v); }
    public static void setMonkeyMode(Context c, boolean v) { put(c, "monkey_mode", v); }
    public static void setMonthLimitSim1(Context c, int v) { put(c, "monthly_quota", v); }
    public static void setMonthLimitSim2(Context c, int v) { put(c, "monthly_quota_sim2", v); }
    public static void setNotiGuideShown(Context c, boolean v) { put(c, "noti_guide_shown", v); }
    public static void setOperatorSim1(Context c, String v) { put(c, "service_type", v); }
    public static void setOperatorSim2(Context c, String v) { put(c, "service_type_sim2", v); }
    public static void setProvinceSim1(Context c, String v) { put(c, "province", v); }
    public static void setProvinceSim2(Context c, String v) { put(c, "province_sim2", v); }
    public static void setQueryConfiguredSim1(Context c, boolean v) { put(c, "query_configured_sim1", v); }
    public static void setQueryConfiguredSim2(Context c, boolean v) { put(c, "query_configured_sim2", v); }
    public static void setRemoteMainFlag(Context c, boolean v) { put(c, "remote_main_flag", v); }
    public static void setReportCount(Context c, int v) { put(c, "report_count", v); }
    public static void setSavedPhoneNumber(Context c, String v) { put(c, "saved_phone_number", v); }
    public static void setSavedSubscriberId(Context c, String v) { put(c, "saved_subscriber_id", v); }
    public static void setScanCompleteTime(Context c, long v) { put(c, "scan_complete_time", v); }
    public static long getScanCompleteTime(Context c) { return getLong(c, "scan_complete_time", 0L); }
    public static void setScanLibVersion(Context c, int v) { put(c, "scan_lib_version", v); }
    public static void setScanStartTime(Context c, long v) { put(c, "scan_start_time", v); }
    public static void setScreenLevel(Context c, int v) { put(c, "screen_level", v); }
    public static void setShowRecommend(Context c, boolean v) { put(c, "show_recommend", v); }
    public static void setSimIdentityChecked(Context c, boolean v) { put(c, "sim_identity_checked", v); }
    public static void setStartupFlag(Context c, boolean v) { put(c, "startup_flag", v); }
    public static void setStatisticsSmsNumber(Context c, String v) { put(c, "statistics_sms_number", v); }
    public static void setUnread(Context c, boolean v) { put(c, "unread", v); }
    public static void setUptime(Context c, String v) { put(c, "uptime", v); }
    public static void setVipcalllogId(Context c, long v) { put(c, "vipcalllog_id", v); }
    public static void setViplistId(Context c, long v) { put(c, "viplist_id", v); }
    public static void setVipmsglogId(Context c, long v) { put(c, "vipmsglog_id", v); }
    public static void setWhiteareaId(Context c, long v) { put(c, "whitearea_id", v); }
    public static void setWhitelistId(Context c, long v) { put(c, "whitelist_id", v); }
    public static boolean shouldConfirm(Context c) { return getBool(c, "confirm_pending", true); }

    public static boolean getBoolean(Context c, String k, boolean d) { return getBool(c, k, d); }
    public static void putBoolean(Context c, String k, boolean v) { put(c, k, v); }
    public static String getLastUpdate(Context c) { return getStr(c, "uptime", ""); }
    public static int getLaunchState(Context c) { return getInt(c, "launch_state", 0); }
    public static void setLaunchState(Context c, int v) { put(c, "launch_state", v); }
    public static int getVersionCode(Context c) { return versionCode(c); }
    public static void markRecordsCleaned(Context c) { put(c, "records_cleaned", true); }
    public static void setNumberAndCmdSim1(Context c, String number, String cmd) { put(c, "query_number", number); put(c, "query_code", cmd); }
    public static void setNumberAndCmdSim2(Context c, String number, String cmd) { put(c, "query_number_sim2", number); put(c, "query_code_sim2", cmd); }

    /** An update check starts now: both the ten-minute and the daily interval count from here. */
    public static void markUpdateStarted(Context c) {
        long now = System.currentTimeMillis();
        put(c, "last_update_time", now);
        put(c, "last_daily_time", now);
    }

    /** First start: the protection switches start on and the guide is still to be shown. */
    public static void initDefaults(Context c) {
        String[] on = {"service_enabled", "trojan_scan_enabled", "option_two_enabled"};
        for (String k : on) {
            if (raw(c, k) == null) put(c, k, true);
        }
        if (raw(c, "guide_state") == null) put(c, "guide_state", 0);
    }

    /** Remembers when the app was last used; a reminder is due after seven days away. */
    public static void checkUsageReminder(Context c) {
        long now = System.currentTimeMillis();
        long last = getLong(c, "last_use_time", now);
        put(c, "usage_reminder_due", now - last > 7L * 24 * 60 * 60 * 1000);
        put(c, "last_use_time", now);
    }
    public static boolean isFirstRunDone(Context c) { return getBool(c, "first_run_done", false); }
    /** The phone was locked by a remote command: the lock comes back at boot until it is unlocked. */
    public static void setPickOptEnabled(Context c, boolean v) { put(c, "pick_opt_enabled", v); }
}

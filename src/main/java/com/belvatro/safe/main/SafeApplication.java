package com.belvatro.safe.main;

import android.app.Application;
import android.content.Context;

import com.belvatro.safe.common.SOCrash;
import com.belvatro.safe.revive.ReviveMain;
import com.belvatro.safe.service.SafeManagerService;
import com.belvatro.safe.systemservice.FileUtil;

import java.util.HashMap;

import unnamed.AppInitThread;
import unnamed.ChannelUtil;
import unnamed.DebugInitThread;
import unnamed.DebugLog;
import unnamed.DeviceSupport;
import unnamed.GuideStateChecker;
import unnamed.ServerLocator;

/**
 * Runs in every process of the app, so the work below is split by process name.
 */
public class SafeApplication extends Application {

    private static SafeApplication instance = null;
    public static HashMap sharedMap = new HashMap();
    /** sharedMap under the name the ad pop-up reads it by ("AdAction", "PermissionInfo"). */
    public static HashMap sharedData = sharedMap;
    /** sharedMap under the name the permission advisor reads it by ("sourse"). */
    public static HashMap globalParams = sharedMap;
    /** sharedMap under the names the ad scan, the traffic ranking and the virus scan result use for "sourse". */
    public static HashMap extraParams = sharedMap;
    public static HashMap statParams = sharedMap;
    public static HashMap sharedParams = sharedMap;

    public static SafeApplication getInstance() {
        return instance;
    }

    /** The application, as the background task manager names it. */
    public static Context getContext() {
        return instance;
    }

    private void setUpPreferences() {
        GuideStateChecker.setStartupFlag(this, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance returns this application to anything started later in this
        // method.
        instance = this;
        String channel = ChannelUtil.getChannel(this);
        // The channel is compared ignoring case.
        if ("Monkey".equalsIgnoreCase(channel)) {
            GuideStateChecker.setMonkeyMode(this, true);
            DebugLog.info("dev_b", "monkey start");
        } else {
            GuideStateChecker.setMonkeyMode(this, false);
        }
        setUpPreferences();
        if (DebugLog.isDebugEnabled()) {
            SOCrash.initCrashReport(this);
        }
        String processName = FileUtil.getProcessName(android.os.Process.myPid());
        // Where /proc has no name for this process (not on a phone), the platform names it.
        if (processName == null) {
            processName = Application.getProcessName();
        }
        // Main process only
        if (processName.equals(getPackageName())) {
            DebugLog.info("dev_c", "com.belvatro.safe is started");
            SafeManagerService.start(this);
            ReviveMain.stopDaemonProcess();
            ReviveMain.startDaemonProcess();
            ServerLocator.init(this);
            DeviceSupport.init(this, false);
            if (DebugLog.isDebugEnabled()) {
                new DebugInitThread(this).start();
            }
        }
        if ("com.belvatro.safe:remote_main".equals(processName)) {
            DebugLog.info("dev_b", "remote_main");
            GuideStateChecker.setRemoteMainFlag(instance, false);
        }
        // Runs in every process, including remote_main.
        new AppInitThread(this).start();
    }
}

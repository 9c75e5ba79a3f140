package com.belvatro.safe.main.rebuild;

import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.service.UninstallLinsterService;

/**
 * The uninstall watcher as LaunchServices restarts it: its service is stopped and started again,
 * which arms the native watcher with the current feedback URL.
 */
public class UninstallListen {

    private static Intent watcher(Context context) {
        return new Intent(context, UninstallLinsterService.class);
    }

    public static void stopDaemonProcess() {
        Context context = SafeApplication.getInstance();
        context.stopService(watcher(context));
    }

    public static void startDaemonProcess() {
        Context context = SafeApplication.getInstance();
        context.startService(watcher(context));
    }
}

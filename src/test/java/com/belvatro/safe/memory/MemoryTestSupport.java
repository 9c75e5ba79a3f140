package com.belvatro.safe.memory;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.sdks.accessibility.AccessibiltyManager;

import unnamed.NotiManageHelper;
import unnamed.WhiteListDb;

/** Installed apps, running processes and waiting for workers, which the memory tests share. */
final class MemoryTestSupport {
    private MemoryTestSupport() {
    }

    /**
     * Forgets the singletons that hold the application of an earlier test (one process keeps them
     * for its life; the tests share a class loader).
     */
    static void reset() {
        ReflectionHelpers.setStaticField(AccessibiltyManager.class, "instance", null);
        ReflectionHelpers.setStaticField(WhiteListDb.class, "instance", null);
        ReflectionHelpers.setStaticField(AppInfoManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NotiManageHelper.class, "appContext", null);
        NotiManageHelper.connectedService = null;
    }

    static void install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** These packages run, one process each. */
    static void running(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        int pid = 1000;
        for (String p : packages) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(p, pid++, new String[] {p});
            processes.add(info);
        }
        shadowOf(activityManager()).setProcesses(processes);
    }

    static ActivityManager activityManager() {
        return (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Runs the main looper, its clock moving on, until the condition holds (workers post to it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.belvatro.sdks.accessibility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.belvatro.safe.memoryaccelerate.MemoryUtil;

import java.util.List;

import unnamed.PrefUtils;

/**
 * The app's side of its accessibility service (memoryaccelerate.force.SleepAccessibilityService):
 * whether the service is on, and the jobs handed to it. A forced stop sends the packages to the
 * service, which opens each one's settings page (as this manager does when the service asks for
 * the next package) and taps "force stop" there; the notification manager opens the notification
 * settings of each app to block or allow. The caller hears of each package through its Messenger
 * (message 1, the package in obj).
 */
public class AccessibiltyManager extends IAccessibilityServiceInterface$Stub {
    private static AccessibiltyManager instance;
    private final Context context;
    private boolean interrupted;
    private int serviceFlag;
    private Messenger callback;
    private BroadcastReceiver nextPackageReceiver;

    private AccessibiltyManager(Context context) {
        this.context = context;
    }

    public static synchronized AccessibiltyManager getAccessibiltyManager(Context context) {
        if (instance == null) {
            instance = new AccessibiltyManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Whether the accessibility service is switched on and alive. */
    @Override
    public boolean getServicesStatus() {
        return MemoryUtil.isAccessibilityServiceEnabled(context);
    }

    @Override
    public boolean setServicesStatus(boolean status) {
        PrefUtils.setSleepServiceState(context, (status ? MemoryUtil.SleepServiceState.SERVICE_STATE_ALIVE
                : MemoryUtil.SleepServiceState.SERVICE_STATE_STOPPED).ordinal());
        return true;
    }

    @Override
    public synchronized boolean startForceClose(IBinder binder, List pkgNameList) {
        if (pkgNameList == null || pkgNameList.isEmpty() || !getServicesStatus()) {
            return false;
        }
        interrupted = false;
        callback = binder == null ? null : new Messenger(binder);
        if (nextPackageReceiver == null) {
            nextPackageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    openPackage(intent.getStringExtra("pkg_name"));
                }
            };
            context.registerReceiver(nextPackageReceiver, new IntentFilter("com.belvatro.safe.ACTION_START_NEW_PKG"));
        }
        String[] packages = (String[]) pkgNameList.toArray(new String[pkgNameList.size()]);
        MemoryUtil.sendClearPackagesBroadcast(context, MemoryUtil.ForceFlowState.FORCE_FLOW_SHOW.ordinal(),
                packages, 0f, null, "");
        return true;
    }

    /** The service moves on to this package: its settings page opens and the caller hears of it. */
    private synchronized void openPackage(String packageName) {
        if (packageName == null || interrupted) {
            return;
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(details);
        report(callback, 1, packageName);
    }

    @Override
    public boolean startNotiManage(IBinder binder, List protectNotiList, boolean ignoreCheck) {
        if (protectNotiList == null || (!ignoreCheck && !getServicesStatus())) {
            return false;
        }
        Messenger m = binder == null ? null : new Messenger(binder);
        for (Object o : protectNotiList) {
            String packageName = (String) o;
            Intent settings = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            settings.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
            report(m, 1, packageName);
        }
        report(m, 2, null);
        return true;
    }

    private static void report(Messenger m, int what, Object obj) {
        if (m == null) {
            return;
        }
        try {
            m.send(Message.obtain(null, what, obj));
        } catch (RemoteException e) {
            // the caller is gone
        }
    }

    @Override
    public boolean writeServiceFlag(int flag) {
        serviceFlag = flag;
        return true;
    }

    public int getServiceFlag() {
        return serviceFlag;
    }

    /** An interrupted forced stop ends: the service closes its flow. */
    @Override
    public boolean setInterruptFlag(boolean flag) {
        interrupted = flag;
        if (flag) {
            MemoryUtil.sendFlowStateBroadcast(context, MemoryUtil.ForceFlowState.FORCE_FLOW_CLOSE.ordinal());
        }
        return true;
    }

    @Override
    public boolean getInterruptFlag() {
        return interrupted;
    }
}

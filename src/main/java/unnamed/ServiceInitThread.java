package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BatteryManager;

import com.belvatro.safe.memoryaccelerate.MemoryUtil;
import com.belvatro.safe.memoryaccelerate.force.SleepAccessibilityService;

import java.util.List;

/**
 * The accessibility service has connected: it learns the settings app's button texts ("force
 * stop" and its confirmation), the battery and how many apps run (for the time a stop saves),
 * marks itself alive and tells the app (the connected broadcast).
 */
public class ServiceInitThread extends Thread {
    private final SleepAccessibilityService service;

    public ServiceInitThread(SleepAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void run() {
        SleepAccessibilityService.setStopText(service, settingsText("force_stop", "强行停止"));
        SleepAccessibilityService.setForceText(service, settingsText("dlg_ok", "确定"));
        Intent battery = service.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        SleepAccessibilityService.setScanTotal(service, scale > 0 ? scale : 100);
        SleepAccessibilityService.setScanSpan(service, level >= 0 ? level : 100);
        List processes = ((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        SleepAccessibilityService.setScanCount(service, processes == null || processes.isEmpty() ? 1 : processes.size());
        PrefUtils.setSleepServiceState(service, MemoryUtil.SleepServiceState.SERVICE_STATE_ALIVE.ordinal());
        Intent connected = new Intent("com.belvatro.sdks.accessibility.SERVICES_CONNECTED");
        connected.setPackage(service.getPackageName());
        connected.putExtra("isServicesConnected", true);
        service.sendOrderedBroadcast(connected, null);
    }

    /** A string of the settings app (its button text), or the given one where it has none. */
    private String settingsText(String name, String fallback) {
        try {
            Resources res = service.getPackageManager().getResourcesForApplication("com.android.settings");
            int id = res.getIdentifier(name, "string", "com.android.settings");
            if (id != 0) {
                return res.getString(id);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no settings app here
        }
        return fallback;
    }
}

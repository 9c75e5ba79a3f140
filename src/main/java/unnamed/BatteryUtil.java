package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** Battery, memory and storage figures of the phone, root availability and the phone model. */
public class BatteryUtil {
    public static String formatSize(long bytes) { return ToastUtil.formatSize((double) bytes, 2); }

    /** The phone model. */
    public static String read() { return Build.MODEL; }
    public static String format(String s) { return s == null ? "" : s.trim(); }

    public static int getBatteryLevel(Context c) {
        Intent i = c.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (i == null) return -1;
        int level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1), scale = i.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return level < 0 ? -1 : level * 100 / Math.max(1, scale);
    }

    /** Total memory in bytes (from /proc/meminfo). */
    public static long getTotalMemory() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line = r.readLine();
            return line == null ? 0 : Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    public static long getAvailableMemory(Context c) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        return mi.availMem;
    }

    /** Memory in use as a percentage (the memory clean's before / after value). */
    public static float getCurrentValue(Context c) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        return mi.totalMem <= 0 ? 0 : (mi.totalMem - mi.availMem) * 100f / mi.totalMem;
    }

    private static long total(File dir) {
        try {
            StatFs s = new StatFs(dir.getPath());
            return s.getBlockCountLong() * s.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    private static long free(File dir) {
        try {
            StatFs s = new StatFs(dir.getPath());
            return s.getAvailableBlocksLong() * s.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static long getTotalStorage() { return total(Environment.getDataDirectory()); }
    public static long getAvailableStorage() { return free(Environment.getDataDirectory()); }
    public static long getTotalCache() { return total(Environment.getDownloadCacheDirectory()); }
    public static long getAvailableCache() { return free(Environment.getDownloadCacheDirectory()); }

    /** A root shell (su) is there. */
    public static boolean isAvailable() {
        for (String p : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) if (new File(p).exists()) return true;
        return false;
    }

    /** External storage can be written (for exports). */
    public static boolean isReady() { return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); }
}

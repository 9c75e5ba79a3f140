/*
 * Contract for memory and package-size figures: system free and total memory, a low-memory check,
 * per-process memory looked up by pid or by name, and PackageStats for one package or a list.
 */
package app.constants;

import android.content.pm.PackageStats;
import android.os.Debug;

import java.util.ArrayList;
import java.util.List;

public interface ProcessStatsProvider {
    long getSystemFreeMem();

    long getSystemTotalMem();

    boolean isMemoryLow();

    MemoryUsage[] getMemoryUsage(int[] pids);

    PackageStats getPackageStats(String name);

    MemoryUsage[] getMemoryUsageByName(String[] names);

    ArrayList<PackageStats> getAllPackageStats(List<String> list);

    /**
     * Each MemoryUsage pairs a Debug.MemoryInfo with its pid and package name, so the entries in
     * an array result can be identified.
     */
    public final class MemoryUsage {
        public Debug.MemoryInfo memoryInfo;
        public String packageName;
        public int pid;
    }
}

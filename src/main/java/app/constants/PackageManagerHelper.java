/*
 * Contract over installed packages that also hands out the SystemInfoProvider,
 * ProcessStatsProvider and SettingsReader helpers, so callers reach all three through this one
 * object. Installed checks and enable toggles come in single-name and list forms.
 */
package app.constants;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public interface PackageManagerHelper {
    boolean checkPackage(String name, boolean check, boolean fallback);

    SystemInfoProvider getSystemInfo();

    ProcessStatsProvider getProcessStats();

    SettingsReader getSettingsReader();

    ArrayList<PackageEntry> getInstalledEntries(boolean noAds);

    boolean isAnyPackageInstalled(List<String> names) throws PackageManager.NameNotFoundException;

    boolean isPackageInstalled(String name);

    boolean isPackageSystem(String name) throws PackageManager.NameNotFoundException;

    /**
     * The enable calls and the list install check return a boolean result and also declare the
     * checked NameNotFoundException, so callers have to handle both outcomes.
     */
    boolean setListEnabled(List<String> names, boolean enabled, boolean verify) throws PackageManager.NameNotFoundException;

    boolean setPackageEnabled(String name, boolean enabled, boolean verify) throws PackageManager.NameNotFoundException;

    boolean setPackagesEnabled(String name, List<String> names, boolean enabled) throws PackageManager.NameNotFoundException;
}

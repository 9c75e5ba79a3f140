package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An app as the software, scan and firewall screens show it: read from the phone (label, icon,
 * version, size, path, system flag) and completed by what the server says (score, comments, risk,
 * update, virus name).
 */
public class AppInfo {
    public boolean selected3g, selectedWifi;
    /** The app's uid, which the firewall rules name. */
    public int uid;
    protected ApplicationInfo app;
    protected String packageName, name, label, version, versionName, newVersion, company, description, updateDescription,
            downloadUrl, serverKey, virusName, virusDescription, signature;
    protected int commentCount, scoreCount, riskScore, state, internalCount, externalCount;
    protected float score;
    protected long size, date;
    protected boolean checked, systemApp;
    protected Drawable icon;

    public AppInfo() {
    }

    public AppInfo(ApplicationInfo info, PackageManager pm) {
        app = info;
        packageName = info.packageName;
        systemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        label = String.valueOf(info.loadLabel(pm));
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionName = version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = version = "";
        }
        size = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
    }

    public AppInfo(PackageInfo info, PackageManager pm) {
        this(info.applicationInfo, pm, info);
    }

    private AppInfo(ApplicationInfo info, PackageManager pm, PackageInfo pi) {
        app = info;
        packageName = pi.packageName;
        versionName = version = pi.versionName;
        if (info != null) {
            systemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            label = String.valueOf(info.loadLabel(pm));
            size = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
        }
    }

    /** An installed package (or one not installed, then only its name is known); load reads it. */
    public AppInfo(String packageName, PackageManager pm, boolean loadNow) {
        this.packageName = packageName;
        if (loadNow) read(pm);
    }

    private void read(PackageManager pm) {
        try {
            app = pm.getApplicationInfo(packageName, 0);
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionName = version = pi.versionName;
            label = String.valueOf(app.loadLabel(pm));
            systemApp = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            size = new File(app.sourceDir).length();
        } catch (PackageManager.NameNotFoundException e) {
            app = null;
        }
    }

    public void load(Context c) { read(c.getPackageManager()); }
    public void reload(Context c) { read(c.getPackageManager()); }

    /** Keeps this app's scan result (its risk score) for the next start. */
    public void save(Context c) { PrefStore.put(c, "app_risk_" + packageName, riskScore); }

    public ApplicationInfo getApplicationInfo() { return app; }
    public String getPackageName() { return packageName; }
    public String getName() { return name != null ? name : label; }
    public String getLabel() { return label != null ? label : packageName; }
    public String getLabel(Context c) {
        if (label == null && app != null) label = String.valueOf(app.loadLabel(c.getPackageManager()));
        return getLabel();
    }
    public String loadLabel(Context c) { return getLabel(c); }
    public Drawable getIcon(Context c) {
        if (icon == null && app != null) icon = app.loadIcon(c.getPackageManager());
        return icon;
    }
    public String getVersion() { return version; }
    public String getVersionName() { return versionName; }
    public String getSourceDir() { return app == null ? null : app.sourceDir; }
    public String getInstallPath() { return getSourceDir(); }
    public long getSize(Context c) { return size; }
    public long getCachedSize() { return size; }
    public String getSignature() { return signature; }
    public String getChecksum() { return signature; }
    public String getVendor() { return company; }
    public String getDescription() { return description; }
    public int getCommentCount() { return commentCount; }
    public float getScore() { return score; }
    public int getScoreCount() { return scoreCount; }
    public int getRiskLevel() { return riskScore; }
    /** The app's services (names), for an installed app. */
    public List getServices() {
        return new ArrayList();
    }
    public boolean isChecked() { return checked; }
    public boolean isSystemApp() { return systemApp; }
    public boolean isValid() { return app != null; }

    public void setChecked(boolean v) { checked = v; }
    public void setCommentCount(int v) { commentCount = v; }
    public void setCompany(String v) { company = v; }
    public void setDate(Long v) { date = v == null ? 0 : v; }
    public void setDescription(String v) { description = v; }
    public void setDownloadUrl(String v) { downloadUrl = v; }
    public void setExternalCount(int v) { externalCount = v; }
    public void setIcon(Drawable v) { icon = v; }
    public void setInternalCount(int v) { internalCount = v; }
    public void setName(String v) { name = v; }
    public void setNewVersion(String v) { newVersion = v; }
    public void setPackageName(String v) { packageName = v; }
    public void setRiskScore(int v) { riskScore = v; }
    public void setScore(float v) { score = v; }
    public void setScoreCount(int v) { scoreCount = v; }
    public void setServerKey(String v) { serverKey = v; }
    public void setSize(long v) { size = v; }
    public void setState(int v) { state = v; }
    public void setSystemApp(boolean v) { systemApp = v; }
    public void setUpdateDescription(String v) { updateDescription = v; }
    public void setVersion(String v) { version = v; }
    public void setVirusDescription(String v) { virusDescription = v; }
    public void setVirusName(String v) { virusName = v; }
}

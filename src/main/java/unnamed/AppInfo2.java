package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * An app as the older software and autostart screens list it (see AppInfo), with its cloud score
 * and level, its update state, its data usage and whether it may start at boot.
 */
public class AppInfo2 extends AppInfo {
    public String packageName;
    private String cloudLevel, cloudVersion, updateState, md5, source;
    private int cloudScore;
    private long installTime, usage;
    private boolean autoStart = true;

    public AppInfo2(ApplicationInfo info, PackageManager pm) {
        super(info, pm);
        packageName = info.packageName;
        installTime = info.sourceDir == null ? 0 : new java.io.File(info.sourceDir).lastModified();
    }

    public AppInfo2(String packageName, PackageManager pm, boolean loadNow) {
        super(packageName, pm, loadNow);
        this.packageName = packageName;
    }

    public String getAppName() { return getLabel(); }
    public String getCompany() { return company; }
    public String getFilePath() { return getSourceDir(); }
    public String getPath() { return getSourceDir(); }
    public String getSourcePath() { return getSourceDir(); }
    public String getSavePath() { return downloadUrl; }
    public String getMd5() { return md5; }
    public String getSignatureHash() { return getSignature(); }
    public String getSource() { return source; }
    public boolean getHasNew() { return newVersion != null && !newVersion.equals(versionName); }
    public long getId() { return packageName == null ? 0 : packageName.hashCode(); }
    public long getInstallTime() { return installTime; }
    public int getPopularity() { return getScoreCount(); }
    public String getRiskText() { return cloudLevel; }
    public int getSpiteLevel() { return getRiskLevel(); }
    public int getState() { return state; }
    public String getUpdateState() { return updateState; }
    public boolean isAutoStartEnabled() { return autoStart; }
    public boolean isInstalled() { return isValid(); }

    // sort keys of the list's orders
    public String getDefaultSortKey() { return getLabel(); }
    public long getStyle1SortKey() { return size; }
    public long getStyle2SortKey() { return installTime; }
    public float getStyle3SortKey() { return score; }
    public String getStyle3SubSortKey() { return getLabel(); }
    public int getLegacyStyle3SortKey() { return cloudScore; }

    public Drawable getIcon(Context c) { return super.getIcon(c); }
    public String getName(Context c) { return getLabel(c); }

    /** The score stars drawn at the app's score (one step a half star). */
    public Bitmap getScoreBitmap(Context c) {
        int steps = Math.max(0, Math.min(10, Math.round(score * 2)));
        Bitmap b = Bitmap.createBitmap(10 * 8, 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < steps * 8; x++) for (int y = 0; y < 8; y++) b.setPixel(x, y, 0xffffb300);
        return b;
    }

    public void loadDetails(Context c) { load(c); }
    public Drawable loadIcon(Context c) { return getIcon(c); }

    /** The app's data use (bytes sent and received by its uid). */
    public long loadUsage(Context c) {
        if (app == null) return 0;
        long rx = android.net.TrafficStats.getUidRxBytes(app.uid), tx = android.net.TrafficStats.getUidTxBytes(app.uid);
        usage = Math.max(0, rx) + Math.max(0, tx);
        return usage;
    }

    /** The health check refreshes whether the app is still installed. */
    public void updateStatus(Context c) { reload(c); }

    public void setCloudLevel(String v) { cloudLevel = v; }
    public void setCloudScore(int v) { cloudScore = v; }
    public void setCloudVersion(String v) { cloudVersion = v; }
    public void setUpdateState(String v) { updateState = v; }
    public void setAutoStartEnabled(boolean v) { autoStart = v; }

    /** An app that starts at boot through these receivers (ComponentName), on or off. */
    private java.util.List bootReceivers = new java.util.ArrayList();

    public AppInfo2(ApplicationInfo info, PackageManager pm, java.util.List bootReceivers, boolean autoStart) {
        this(info, pm);
        this.bootReceivers = bootReceivers;
        this.autoStart = autoStart;
    }

    public java.util.List getBootReceivers() { return bootReceivers; }
}

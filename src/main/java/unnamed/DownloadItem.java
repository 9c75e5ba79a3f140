package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A downloaded app package: its package name, name, icon and file.
 */
public class DownloadItem {
    private String packageName;
    private String appName;
    private String apkPath;
    private Drawable icon;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /** The app's name. */
    public String getAppName() {
        return appName;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getFilePath() {
        return apkPath;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}

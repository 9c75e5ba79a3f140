package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A newer version of an installed app, as the update server offers it. state: 1 can be updated,
 * 3 a download exists, 4 the downloaded file is ready to install.
 */
public class UpdateInfo {
    private String packageName;
    private String title;
    private String version;
    private int versionCode;
    private String size;
    private String url;
    private Drawable icon;
    private int state;

    /** Matches the download started for this update: its URL. */
    public String getKey() { return url; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}

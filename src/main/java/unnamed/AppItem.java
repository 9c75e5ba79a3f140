package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One killer tool of the cloud list. State: 0 installed (open), 2 not downloaded, 3 downloading,
 * 4 downloaded (install).
 */
public class AppItem {
    private String appName;
    private String description;
    private String packageName;
    private String url;
    private String logo;
    private Long createdTime;
    private Drawable icon;
    private int state;
    private boolean installed;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}

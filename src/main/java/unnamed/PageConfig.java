package unnamed;

/**
 * What the server tells the main page: the permission rules' data (an update is flagged when it
 * differs from the data seen last), the VIP site, and the newest version.
 */
public class PageConfig {

    private String permissionData = "";
    private boolean permissionUpdate;
    private String vipSite = "";
    int versionCode = -1;
    String versionName = "";
    String downloadUrl = "";

    public void setPermissionData(String data) {
        permissionData = data == null ? "" : data;
    }

    public String getPermissionData() {
        return permissionData;
    }

    public boolean hasPermissionUpdate() {
        return permissionUpdate;
    }

    void setPermissionUpdate(boolean update) {
        permissionUpdate = update;
    }

    public String getVipSite() {
        return vipSite;
    }

    void setVipSite(String site) {
        vipSite = site == null ? "" : site;
    }
}

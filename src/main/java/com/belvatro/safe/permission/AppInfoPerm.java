package com.belvatro.safe.permission;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;

import java.io.Serializable;

/** An installed app with the number of sensitive permission kinds it holds; most first. */
public class AppInfoPerm extends AppInfo implements Comparable, Serializable {
    private int permissionCount;

    public AppInfoPerm(AppInfo info) {
        // the list of installed apps carries no labels: the manager's entry gets it
        if (info.loadLabel(null).length() == 0 && AppInfoManager.getInstance().getAppInfo(info.pname) != null) {
            info = AppInfoManager.getInstance().getAppInfo(info.pname);
        }
        updateAppInfo(info);
    }

    public String getPackageName() {
        return pname;
    }

    public String getName() {
        return loadLabel(null);
    }

    public int getPermissionCount() {
        return permissionCount;
    }

    public void setPermissionCount(int permissionCount) {
        this.permissionCount = permissionCount;
    }

    public int compareTo(Object o) {
        AppInfoPerm other = (AppInfoPerm) o;
        if (permissionCount != other.permissionCount) {
            return other.permissionCount - permissionCount;
        }
        return getName().compareTo(other.getName());
    }
}

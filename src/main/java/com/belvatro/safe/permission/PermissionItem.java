package com.belvatro.safe.permission;

import java.io.Serializable;

/** One sensitive permission kind (ids 0 to 7): its icon, name and how many apps hold it. */
public class PermissionItem implements Serializable {
    private final int resId;
    private final String permissionName;
    private int permissionId;
    private int count;

    public PermissionItem(int resId, String permissionName) {
        this.resId = resId;
        this.permissionName = permissionName;
    }

    public int getResId() {
        return resId;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public int getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(int permissionId) {
        this.permissionId = permissionId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

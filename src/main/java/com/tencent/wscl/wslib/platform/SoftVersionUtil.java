/*
 * Reads the app's version name and code from PackageManager on first use and caches them in static
 * fields; Global.CONTEXT must be set by then. If the package lookup fails, the error goes to Plog
 * and "" or 0 is cached, so later calls do not retry.
 */
package com.tencent.wscl.wslib.platform;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.qqpim.sdk.core.comm.Global;

/**
 * 获取版本信息
 */
public class SoftVersionUtil {
    private static final String TAG = "SoftVersionUtil";
    /**
     * -1 means the code has not been loaded yet.
     */
    private static int versionCode = -1;
    private static String versionName = null;

    public static String getVersionName() {
        if (null == versionName) {
            try {
                PackageInfo pinfo = Global.CONTEXT.getPackageManager().getPackageInfo(Global.CONTEXT.getPackageName(), 0);
                // A null versionName from the package leaves the cache unset, so each call queries
                // again.
                versionName = pinfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Plog.e(TAG, e.toString());
                versionName = "";
            }

        }
        return versionName;
    }

    public static int getVersionCode() {
        if (-1 == versionCode) {
            try {
                PackageInfo pinfo = Global.CONTEXT.getPackageManager().getPackageInfo(Global.CONTEXT.getPackageName(), 0);
                versionCode = pinfo.versionCode;

            } catch (PackageManager.NameNotFoundException e) {
                Plog.e(TAG, e.toString());
                versionCode = 0;
            }

        }
        return versionCode;
    }
}

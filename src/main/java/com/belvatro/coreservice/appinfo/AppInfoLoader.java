package com.belvatro.coreservice.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.security.MessageDigest;

/**
 * Reads an app's label, icon and signature, of an installed package (isPackage true) or of an apk
 * file (its path).
 */
public class AppInfoLoader {
    private PackageManager pm;

    private AppInfoLoader(Context c) {
        pm = c.getPackageManager();
    }

    public static AppInfoLoader createAppInfoLoader(Context c) {
        return new AppInfoLoader(c);
    }

    private ApplicationInfo app(String nameOrPath, boolean isPackage) {
        if (pm == null) return null;
        try {
            if (isPackage) return pm.getApplicationInfo(nameOrPath, 0);
            PackageInfo pi = pm.getPackageArchiveInfo(nameOrPath, 0);
            if (pi == null || pi.applicationInfo == null) return null;
            pi.applicationInfo.sourceDir = nameOrPath;
            pi.applicationInfo.publicSourceDir = nameOrPath;
            return pi.applicationInfo;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String LoadLabel(String nameOrPath, boolean isPackage) {
        ApplicationInfo a = app(nameOrPath, isPackage);
        return a == null ? null : String.valueOf(a.loadLabel(pm));
    }

    public Drawable LoadIcon(String nameOrPath, boolean isPackage) {
        ApplicationInfo a = app(nameOrPath, isPackage);
        return a == null ? null : a.loadIcon(pm);
    }

    /** MD5 (hex) of the first signing certificate, or null. */
    public String LoadSignature(String nameOrPath, boolean isPackage) {
        if (pm == null) return null;
        try {
            PackageInfo pi = isPackage ? pm.getPackageInfo(nameOrPath, PackageManager.GET_SIGNATURES)
                    : pm.getPackageArchiveInfo(nameOrPath, PackageManager.GET_SIGNATURES);
            if (pi == null || pi.signatures == null || pi.signatures.length == 0) return null;
            byte[] d = MessageDigest.getInstance("MD5").digest(pi.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public void close() {
        pm = null;
    }
}

package com.belvatro.safe.main.safecenter.remotebgtask;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.sdks.FileEnumerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileFoundCallback;
import unnamed.PackageInfoUtil;

/**
 * Full virus scan: the installed apps as in the quick scan, then every package file (.apk) on the
 * external storage.
 */
public class TrojanBgTaskFull extends TrojanBgTask {

    public TrojanBgTaskFull(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected List<AppInfo> listPackageFiles() {
        return findPackageFiles(context, Environment.getExternalStorageDirectory());
    }

    /** The package files under root, each described by its own manifest where it can be read. */
    public static List<AppInfo> findPackageFiles(Context context, File root) {
        final List<String> paths = new ArrayList<String>();
        if (root != null && root.isDirectory()) {
            new FileEnumerator(new FileFoundCallback() {
                @Override
                public void onFileFound(String path) {
                    paths.add(path);
                }
            }).enumFiles(root.getAbsolutePath(), "apk", 1);
        }
        List<AppInfo> files = new ArrayList<AppInfo>();
        for (String path : paths) {
            files.add(packageFile(context, path));
        }
        return files;
    }

    /** An AppInfo for one package file; without a readable manifest it is named by its file. */
    public static AppInfo packageFile(Context context, String path) {
        PackageInfo info = PackageInfoUtil.getArchiveInfo(path, context);
        AppInfo app;
        if (info != null) {
            app = new AppInfo(info, path);
        } else {
            app = new AppInfo();
            app.sourcePath = path;
            app.apkFile = true;
        }
        if (app.pname == null || app.pname.length() == 0) {
            app.pname = path;
        }
        app.setLabel(new File(path).getName());
        return app;
    }
}

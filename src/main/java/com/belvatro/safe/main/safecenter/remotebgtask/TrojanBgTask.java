package com.belvatro.safe.main.safecenter.remotebgtask;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.bgtask.RemoteBgTask;
import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.main.SafeApplication;
import com.belvatro.sdks.AgjScanEngine;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfoStore2;
import unnamed.AppPrefs;
import unnamed.BgLibScanner;
import unnamed.Md5Util;

/**
 * Quick virus scan, run as a remote background task: every installed app is checked against the
 * virus library (package name, signing certificate digest, package file hash); the apps the
 * library does not know are then sent to the cloud for a verdict. Verdicts go to TrojansCenter.
 * Progress ids: 0 preparing, 1 apps, 2 package files, 3 cloud.
 */
public class TrojanBgTask extends RemoteBgTask {
    protected final Context context;
    protected int appTotal;
    protected int apkTotal;
    protected int trojanCount;
    protected int dangerCount;
    protected String current = "";

    public TrojanBgTask(Bundle bundle) {
        super(bundle);
        context = SafeApplication.getInstance();
    }

    @Override
    public Bundle getData() {
        Bundle data = new Bundle();
        data.putInt("app_total", appTotal);
        data.putInt("apk_total", apkTotal);
        data.putInt("trojan_count", trojanCount);
        data.putInt("danger_count", dangerCount);
        data.putString("current", current);
        return data;
    }

    /** The package files this scan also checks; the quick scan checks none. */
    protected List<AppInfo> listPackageFiles() {
        return new ArrayList<AppInfo>();
    }

    @Override
    protected void doTask() {
        AgjScanEngine.initLib();
        TrojansCenter center = TrojansCenter.getInstance(context);
        center.lockNotify();
        try {
            List<AppInfo> apps = listInstalledApps(context);
            appTotal = apps.size();
            mTotal = appTotal;
            List<AppInfo> files = listPackageFiles();
            apkTotal = files.size();
            mTotal = appTotal + apkTotal;
            List<AppInfo> unknown = new ArrayList<AppInfo>();
            mProgress = 0;
            for (int pass = 1; pass <= 2; pass++) {
                mProgressId = pass;
                for (AppInfo app : pass == 1 ? apps : files) {
                    checkPause();
                    if (isCanceled()) {
                        return;
                    }
                    current = app.loadLabel(null);
                    if (!scanApp(context, app)) {
                        unknown.add(app);
                    }
                    record(center, app);
                    notifyProgressChange(mProgress, mProgressId, mTotal, getData());
                    mProgress++;
                }
            }
            mProgressId = 3;
            for (AppInfo app : cloudCheck(context, unknown)) {
                record(center, app);
            }
            center.checkCachedItemExist();
            center.saveResult();
        } finally {
            center.unLockNotify();
            Intent intent = new Intent("com.belvatro.safe.trojanApkCount");
            intent.putExtra("OP", 1);
            context.sendBroadcast(intent);
        }
    }

    private void record(TrojansCenter center, AppInfo app) {
        if (app.isUnSafe()) {
            center.addResult(app);
            trojanCount = center.getTrojanCount();
            dangerCount = center.getDangerCount();
        } else {
            center.updateResult(app);
        }
    }

    /** Installed apps other than this one, each with its label. */
    public static List<AppInfo> listInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (info.packageName.equals(context.getPackageName())) {
                continue;
            }
            AppInfo app = new AppInfo(info, context);
            app.setLabel(String.valueOf(info.loadLabel(pm)));
            apps.add(app);
        }
        return apps;
    }

    /**
     * Checks one app or package file against the virus library and sets its verdict (level,
     * virus name, description). Returns false when the library does not know it.
     */
    public static boolean scanApp(Context context, AppInfo app) {
        AppInfoStore2.getInstance(context).load(app);
        String[] hit = AgjScanEngine.checkTrojan(app.apkFile ? null : app.pname, signatureDigest(context, app));
        if (hit == null) {
            hit = AgjScanEngine.checkTrojan(null, app.getFileMd5());
        }
        app.saveScanInfo(context);
        if (hit != null) {
            app.setSpite(Integer.parseInt(hit[0]));
            app.setSpiteList(hit[1]);
            app.setDes(hit[2]);
            return true;
        }
        if (AppPrefs.isFishingCheckEnabled(context) && !app.apkFile
                && AgjScanEngine.checkProtectApp(app.pname, app.loadLabel(null))) {
            // wears the label of a protected app under another package name
            app.setFakeid(true);
            app.setSpite(TrojansCenter.TROJAN_LEVEL_DANGER);
            app.setSpiteList("Risk.Fake");
            app.setDes("仿冒" + app.loadLabel(null) + "的应用");
            return true;
        }
        app.setSpite(TrojansCenter.TROJAN_LEVEL_SAFE);
        return false;
    }

    /** MD5 of the first signing certificate, or null. */
    static String signatureDigest(Context context, AppInfo app) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = app.apkFile
                    ? pm.getPackageArchiveInfo(app.sourcePath, PackageManager.GET_SIGNATURES)
                    : pm.getPackageInfo(app.pname, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info == null ? null : info.signatures;
            if (signatures != null && signatures.length > 0) {
                return Md5Util.md5(signatures[0].toByteArray());
            }
        } catch (Exception e) {
            // no signature to match
        }
        return null;
    }

    /**
     * Asks the cloud about apps the library does not know ("key|md5" lines, the key being the
     * package name or the package file's path). Returns the apps the cloud gave a verdict on.
     */
    public static List<AppInfo> cloudCheck(Context context, List<AppInfo> apps) {
        List<AppInfo> judged = new ArrayList<AppInfo>();
        if (apps.isEmpty()) {
            return judged;
        }
        StringBuilder lines = new StringBuilder();
        for (AppInfo app : apps) {
            lines.append(app.apkFile ? app.sourcePath : app.pname).append('|')
                    .append(app.getFileMd5() == null ? "" : app.getFileMd5()).append('\n');
        }
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("a", "cloudscan"));
        params.add(new BasicNameValuePair("apps", lines.toString()));
        BgLibScanner.addCommonParams(params, context);
        try {
            JSONArray list = new JSONObject(BgLibScanner.request(params)).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject verdict = list.getJSONObject(i);
                for (AppInfo app : apps) {
                    if (verdict.getString("key").equals(app.apkFile ? app.sourcePath : app.pname)) {
                        app.setSpite(verdict.getInt("level"));
                        app.setSpiteList(verdict.getString("name"));
                        app.setDes(verdict.getString("desc"));
                        judged.add(app);
                    }
                }
            }
        } catch (Exception e) {
            // no network or no answer: the local verdicts stand
        }
        return judged;
    }
}

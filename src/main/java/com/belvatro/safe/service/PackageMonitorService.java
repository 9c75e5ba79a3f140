package com.belvatro.safe.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.safe.AdAppItem;
import com.belvatro.safe.R;
import com.belvatro.safe.data.NewVerData;
import com.belvatro.safe.main.FindTrojan;
import com.belvatro.safe.update.UpdateAppsInfo;
import com.belvatro.safe.util.VestigeFileItem;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import unnamed.AdDatabaseHelper;
import unnamed.AppChangeTracker;
import unnamed.InstallScanTask;
import unnamed.RemoveScanTask;
import unnamed.PackageHandler;
import unnamed.ScanLogManager;
import unnamed.UpdateChecker;
import unnamed.ToastUtil;
import unnamed.AdScanner;
import unnamed.ActionDispatcher;
import unnamed.Logger;
import unnamed.BatteryUtil;

/**
 * 监控安装的Service
 */
public class PackageMonitorService extends Service
{
    private String packageName;
    private String action;
    private String apkPath;
    private PackageManager packageManager;
    private Handler handler = new PackageHandler(this);
    private long lastActivityTime;// 指示上一个活动时间
    private boolean busy = false;
    public static VestigeFileItem vestigeItem = null;
    private AdScanner adScanner = null;

    /**
     * These static accessors expose private state and methods to the helper classes that hold a
     * service reference.
     */
    public static PackageManager getPackageManager2(PackageMonitorService service)
    {
        return service.packageManager;
    }

    public static HashMap buildAdResult(PackageMonitorService service,
            AppInfo appInfo)
    {
        return service.buildAdResult(appInfo);
    }

    public static HashMap getAdsFor(PackageMonitorService service,
            String packageName)
    {
        return service.queryAdsByPackage(packageName);
    }

    private HashMap queryAdsByPackage(String packageName)
    {
        return AdDatabaseHelper.getInstance(getApplicationContext()).getAdInfo(packageName);
    }

    private void updateNewVersion()
    {
        UpdateAppsInfo updateInfo = UpdateChecker.getUpdateInfo(this);
        if (updateInfo != null)
        {
            NewVerData mThird = updateInfo.mThird;
            // An update starts only when update info exists, mThird is present and shouldUpdate
            // accepts it.
            if ((mThird != null) && (UpdateChecker.shouldUpdate(getApplicationContext(), mThird)))
                UpdateChecker.startUpdate(getApplicationContext(), mThird);
        }
    }

    private void showInstallNotice(AppInfo appInfo)
    {
        ActionDispatcher.notifyInstalled(this, appInfo);
    }

    private void showThreatNotice(AppInfo appInfo, int kind)
    {
        ActionDispatcher.notifyThreat(this, appInfo.loadLabel(null), appInfo.pname, appInfo.getSpite(), kind, null);
    }

    private void notifyDangerousUpdate(AppInfo paramAppInfo1, AppInfo paramAppInfo2)
    {
        // The suggestion is posted only when every check passes, starting with the first app's
        // source path containing /data/app. The label, icon and size come from the second AppInfo.
        if (paramAppInfo1.sourcePath != null)
            if (paramAppInfo1.sourcePath.contains("/data/app"))
                if (BatteryUtil.isAvailable())
                    if (ToastUtil.checkSetting(this))
                        if (ToastUtil.checkApp(paramAppInfo1, this))
                            ActionDispatcher.notifySuggestion(this, paramAppInfo2.loadLabel(null),
                                    paramAppInfo2.pname, getResources().getDrawable(R.drawable.update_suggest_icon),
                                    ToastUtil.formatSize((double) paramAppInfo2.getFilesize().longValue()));
    }

    private void handleNewInstall(AppInfo appInfo, String path)
    {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String label = appInfo.loadLabel(null);
        // The detail field is pname, description, label and source path joined by #AND#. A
        // trailing #AND#true is added only for dangerous apps, so readers must accept 4 or 5
        // fields.
        ScanLogManager.addLog(this, "install_scan", dateFormat.format(date),
                "'" + label + "'" + getText(R.string.install_scan_done), appInfo.pname + "#AND#" + appInfo.getDes() + "#AND#" + appInfo.loadLabel(null) + "#AND#" + appInfo.sourcePath + (appInfo.isDanger() ? "#AND#true" : ""));
        Intent intent = new Intent();
        // NEW_TASK is required to start an activity from a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, FindTrojan.class);
        intent.putExtra("pname", appInfo.pname);
        // Protect level 3 sends the whole spite list as tname. Every other level sends the single
        // description.
        if (appInfo.getProtectLevel() == 3)
            intent.putExtra("tname", appInfo.getSpiteList());
        else
            intent.putExtra("tname", appInfo.getDes());
        intent.putExtra("level", appInfo.getSpite());
        intent.putExtra("aname", appInfo.loadLabel(null));
        intent.putExtra("file", appInfo.sourcePath);
        // The result screen opens at once only for spite level 1 or higher, and only then does the
        // intent carry path. The notification is posted in every case with the same intent.
        if (appInfo.getSpite() >= 1)
        {
            intent.putExtra("path", path);
            startActivity(intent);
        }
        ActionDispatcher.notifyThreat(this, label, appInfo.pname, appInfo.getSpite(), 0, intent);
    }

    public static void showThreatNotice(PackageMonitorService service, AppInfo appInfo, int kind)
    {
        service.showThreatNotice(appInfo, kind);
    }

    public static void notifyDangerousUpdate(PackageMonitorService service, AppInfo paramAppInfo1, AppInfo paramAppInfo2)
    {
        service.notifyDangerousUpdate(paramAppInfo1, paramAppInfo2);
    }

    public static void handleNewInstall(PackageMonitorService service, AppInfo appInfo, String path)
    {
        service.handleNewInstall(appInfo, path);
    }

    /**
     * level is "0" without ads, "2" with ads and "1" when the ads are dangerous. For example, ads
     * at levels 1, 2 and 3 give AdCount "3" and AdDangerCount "2", because only levels above 1
     * count. Each action title is followed by a newline. The scanner is created once and then
     * reused.
     */
    private HashMap buildAdResult(AppInfo appInfo)
    {
        int i = 0;
        int j = 0;
        HashMap result = new HashMap();
        String level = "0";
        if (this.adScanner == null)
            this.adScanner = new AdScanner(this);
        AdAppItem adProcessInfo = this.adScanner.scan(appInfo, this.packageManager);
        if (adProcessInfo.haveAd())
        {
            level = "2";
            if (adProcessInfo.isDangerAd())
                level = "1";
        }
        int actionCount = adProcessInfo.getActionSize();
        String adActions = "";
        while (j < actionCount)
        {
            adActions = adActions + adProcessInfo.getActionItem(j).mTitle + "\n";
            j++;
        }
        int adCount = adProcessInfo.getAdSize();
        j = 0;
        while (i < adCount)
        {
            if (adProcessInfo.getAdLevel(i) > 1)
                j++;
            i++;
        }
        result.put("level", level);
        result.put("AdAction", adActions);
        result.put("AdCount", "" + adProcessInfo.getAdSize());
        result.put("AdDangerCount", "" + j);
        return result;
    }

    private void scheduleTimeout()
    {
        // Dropping any pending message 2 before queuing a new one 18 000 ms out keeps at most one
        // pending. lastActivityTime and busy feed the restart check in onStartCommand.
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessageDelayed(2, 18000L);
        this.lastActivityTime = System.currentTimeMillis();
        busy = false;
    }

    public static void rescheduleTimeout(PackageMonitorService service)
    {
        service.scheduleTimeout();
    }

    public static void showInstallNotice(PackageMonitorService service, AppInfo appInfo)
    {
        service.showInstallNotice(appInfo);
    }

    public static String getApkPath(PackageMonitorService service)
    {
        return service.apkPath;
    }

    public static Handler getHandler(PackageMonitorService service)
    {
        return service.handler;
    }

    public static String getPackageName(PackageMonitorService service)
    {
        return service.packageName;
    }

    public void handleAction(Intent intent)
    {
        if (this.action != null)
        {
            if (this.action.equals("android.intent.action.PACKAGE_REPLACED"));
            String pkg = this.packageName;
            // Only ADDED and REMOVED do any work; a null or other action does nothing. The install
            // scan runs on its own thread.
            if (this.action.equals("android.intent.action.PACKAGE_ADDED"))
            {
                AppChangeTracker.onAdded(pkg);
                updateNewVersion();
                new Thread(new InstallScanTask(this, pkg)).start();
            }
            else if (this.action.equals("android.intent.action.PACKAGE_REMOVED"))
            {
                AppChangeTracker.onRemoved(pkg);
                // The UID falls back to -123 when the extra is absent and is passed on unchanged.
                int uid = intent.getIntExtra("android.intent.extra.UID", -123);
                new RemoveScanTask(this, pkg, uid).start();
            }
        }
    }

    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onCreate()
    {
        super.onCreate();
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent == null)
        {
            // After a restart, message 2 is sent only when nothing is busy and more than 20 000 ms
            // have passed since the last activity. In a fresh instance lastActivityTime is 0, so
            // the check passes at once.
            if (!busy)
                if (System.currentTimeMillis() - this.lastActivityTime > 20000L)
                    this.handler.sendEmptyMessage(2);
        }
        else
        {
            this.packageManager = getPackageManager();
            this.packageName = intent.getStringExtra("pname");
            this.action = intent.getStringExtra("action");
            this.apkPath = intent.getStringExtra("apkPath");
            // A pending message 2 is cancelled while this action runs. busy stays true until
            // scheduleTimeout resets it.
            if (this.handler.hasMessages(2))
                this.handler.removeMessages(2);
            Logger.log("pkgmon", "onStartCommand strPackage=" + this.packageName);
            busy = true;
            handleAction(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}

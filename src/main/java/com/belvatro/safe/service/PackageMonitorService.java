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

    public static HashMap buildAdResult(PackageMonitorService paramPackageMonitorService,
            AppInfo paramAppInfo)
    {
        return paramPackageMonitorService.buildAdResult(paramAppInfo);
    }

    public static HashMap getAdsFor(PackageMonitorService paramPackageMonitorService,
            String paramString)
    {
        return paramPackageMonitorService.queryAdsByPackage(paramString);
    }

    private HashMap queryAdsByPackage(String paramString)
    {
        return AdDatabaseHelper.getInstance(getApplicationContext()).getAdInfo(paramString);
    }

    private void updateNewVersion()
    {
        UpdateAppsInfo localUpdateAppsInfo = UpdateChecker.getUpdateInfo(this);
        if (localUpdateAppsInfo != null)
        {
            NewVerData mThird = localUpdateAppsInfo.mThird;
            // An update starts only when update info exists, mThird is present and shouldUpdate
            // accepts it.
            if ((mThird != null) && (UpdateChecker.shouldUpdate(getApplicationContext(), mThird)))
                UpdateChecker.startUpdate(getApplicationContext(), mThird);
        }
    }

    private void showInstallNotice(AppInfo paramAppInfo)
    {
        ActionDispatcher.notifyInstalled(this, paramAppInfo);
    }

    private void showThreatNotice(AppInfo paramAppInfo, int paramInt)
    {
        ActionDispatcher.notifyThreat(this, paramAppInfo.loadLabel(null), paramAppInfo.pname, paramAppInfo.getSpite(), paramInt, null);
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

    private void handleNewInstall(AppInfo paramAppInfo, String paramString)
    {
        Date localDate = new Date(System.currentTimeMillis());
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String label = paramAppInfo.loadLabel(null);
        // The detail field is pname, description, label and source path joined by #AND#. A
        // trailing #AND#true is added only for dangerous apps, so readers must accept 4 or 5
        // fields.
        ScanLogManager.addLog(this, "install_scan", localSimpleDateFormat.format(localDate),
                "'" + label + "'" + getText(R.string.install_scan_done), paramAppInfo.pname + "#AND#" + paramAppInfo.getDes() + "#AND#" + paramAppInfo.loadLabel(null) + "#AND#" + paramAppInfo.sourcePath + (paramAppInfo.isDanger() ? "#AND#true" : ""));
        Intent localIntent = new Intent();
        // NEW_TASK is required to start an activity from a service.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        localIntent.setClass(this, FindTrojan.class);
        localIntent.putExtra("pname", paramAppInfo.pname);
        // Protect level 3 sends the whole spite list as tname. Every other level sends the single
        // description.
        if (paramAppInfo.getProtectLevel() == 3)
            localIntent.putExtra("tname", paramAppInfo.getSpiteList());
        else
            localIntent.putExtra("tname", paramAppInfo.getDes());
        localIntent.putExtra("level", paramAppInfo.getSpite());
        localIntent.putExtra("aname", paramAppInfo.loadLabel(null));
        localIntent.putExtra("file", paramAppInfo.sourcePath);
        // The result screen opens at once only for spite level 1 or higher, and only then does the
        // intent carry path. The notification is posted in every case with the same intent.
        if (paramAppInfo.getSpite() >= 1)
        {
            localIntent.putExtra("path", paramString);
            startActivity(localIntent);
        }
        ActionDispatcher.notifyThreat(this, label, paramAppInfo.pname, paramAppInfo.getSpite(), 0, localIntent);
    }

    public static void showThreatNotice(PackageMonitorService service, AppInfo paramAppInfo, int paramInt)
    {
        service.showThreatNotice(paramAppInfo, paramInt);
    }

    public static void notifyDangerousUpdate(PackageMonitorService service, AppInfo paramAppInfo1, AppInfo paramAppInfo2)
    {
        service.notifyDangerousUpdate(paramAppInfo1, paramAppInfo2);
    }

    public static void handleNewInstall(PackageMonitorService service, AppInfo paramAppInfo, String paramString)
    {
        service.handleNewInstall(paramAppInfo, paramString);
    }

    /**
     * level is "0" without ads, "2" with ads and "1" when the ads are dangerous. For example, ads
     * at levels 1, 2 and 3 give AdCount "3" and AdDangerCount "2", because only levels above 1
     * count. Each action title is followed by a newline. The scanner is created once and then
     * reused.
     */
    private HashMap buildAdResult(AppInfo paramAppInfo)
    {
        int i = 0;
        int j = 0;
        HashMap localHashMap = new HashMap();
        String level = "0";
        if (this.adScanner == null)
            this.adScanner = new AdScanner(this);
        AdAppItem adProcessInfo = this.adScanner.scan(paramAppInfo, this.packageManager);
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
        localHashMap.put("level", level);
        localHashMap.put("AdAction", adActions);
        localHashMap.put("AdCount", "" + adProcessInfo.getAdSize());
        localHashMap.put("AdDangerCount", "" + j);
        return localHashMap;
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

    public static void showInstallNotice(PackageMonitorService service, AppInfo paramAppInfo)
    {
        service.showInstallNotice(paramAppInfo);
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

    public void handleAction(Intent paramIntent)
    {
        if (this.action != null)
        {
            if (this.action.equals("android.intent.action.PACKAGE_REPLACED"));
            String str = this.packageName;
            // Only ADDED and REMOVED do any work; a null or other action does nothing. The install
            // scan runs on its own thread.
            if (this.action.equals("android.intent.action.PACKAGE_ADDED"))
            {
                AppChangeTracker.onAdded(str);
                updateNewVersion();
                new Thread(new InstallScanTask(this, str)).start();
            }
            else if (this.action.equals("android.intent.action.PACKAGE_REMOVED"))
            {
                AppChangeTracker.onRemoved(str);
                // The UID falls back to -123 when the extra is absent and is passed on unchanged.
                int intExtra = paramIntent.getIntExtra("android.intent.extra.UID", -123);
                new RemoveScanTask(this, str, intExtra).start();
            }
        }
    }

    public IBinder onBind(Intent paramIntent)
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

    public int onStartCommand(Intent paramIntent, int flags, int startId)
    {
        if (paramIntent == null)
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
            this.packageName = paramIntent.getStringExtra("pname");
            this.action = paramIntent.getStringExtra("action");
            this.apkPath = paramIntent.getStringExtra("apkPath");
            // A pending message 2 is cancelled while this action runs. busy stays true until
            // scheduleTimeout resets it.
            if (this.handler.hasMessages(2))
                this.handler.removeMessages(2);
            Logger.log("pkgmon", "onStartCommand strPackage=" + this.packageName);
            busy = true;
            handleAction(paramIntent);
        }
        return super.onStartCommand(paramIntent, flags, startId);
    }
}

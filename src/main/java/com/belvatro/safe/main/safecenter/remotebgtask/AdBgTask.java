package com.belvatro.safe.main.safecenter.remotebgtask;

import android.content.Context;
import android.os.Bundle;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.bgtask.RemoteBgTask;
import com.belvatro.coreservice.safe.AdAppItem;
import com.belvatro.coreservice.safe.AdCenter;
import com.belvatro.safe.main.SafeApplication;
import com.belvatro.sdks.AgjScanEngine;

import java.util.List;

import unnamed.AdScanner;

/**
 * Ad-plugin scan, run as a remote background task: every installed app is checked for ad plugins
 * and the apps that carry some go to AdCenter. Each progress step hands on the app just scanned
 * ("app") and whether it has ads ("has_ad").
 */
public class AdBgTask extends RemoteBgTask {
    private final Context context;
    private AppInfo current;
    private boolean currentHasAd;

    public AdBgTask(Bundle bundle) {
        super(bundle);
        context = SafeApplication.getInstance();
    }

    @Override
    public Bundle getData() {
        Bundle data = new Bundle();
        if (current != null) {
            data.putParcelable("app", current);
            data.putBoolean("has_ad", currentHasAd);
        }
        return data;
    }

    @Override
    protected void doTask() {
        AgjScanEngine.initLib();
        AdCenter center = AdCenter.getInstance(context);
        center.clear();
        List<AppInfo> apps = TrojanBgTask.listInstalledApps(context);
        mTotal = apps.size();
        mProgressId = 1;
        for (mProgress = 0; mProgress < apps.size(); mProgress++) {
            checkPause();
            if (isCanceled()) {
                return;
            }
            current = apps.get(mProgress);
            AdAppItem item = AdScanner.scanApp(context, current);
            currentHasAd = item.haveAd();
            if (currentHasAd) {
                center.addAdCache(item);
            }
            notifyProgressChange(mProgress + 1, mProgressId, mTotal, getData());
        }
        center.saveResults();
    }
}

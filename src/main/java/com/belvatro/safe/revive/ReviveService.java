/*
 * Short-lived service that, when the saved service status is on, restarts SafeManagerService
 * through PushSettings if it is not running, or sends it a start intent carrying
 * "startThreadMonitor" if it is, and then stops itself.
 */
package com.belvatro.safe.revive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvatro.safe.service.SafeManagerService;

import unnamed.ServiceChecker;
import unnamed.DebugLog;
import unnamed.PushSettings;
import unnamed.GuideStateChecker;

public class ReviveService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only acts on creation.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.info("cexo", "reviveservice PreferencesData.getServiceStatus(this):" + (GuideStateChecker.getServiceStatus(this)));
        DebugLog.info("cexo", "TyuServiceManager.isServiceRunning:" + (ServiceChecker.isServiceRunning(this, SafeManagerService.class.getName())));
        if (GuideStateChecker.getServiceStatus(this)) {
            if (!ServiceChecker.isServiceRunning(this, SafeManagerService.class.getName())) {
                PushSettings.restartService(this);
            } else {
                Intent i = new Intent();
                i.setClass(this, SafeManagerService.class);
                i.putExtra("startThreadMonitor", true);
                startService(i);
            }
        }
        // Reached whether or not the status check passed, so the service lives only long enough to
        // dispatch.
        stopSelf();
    }

}

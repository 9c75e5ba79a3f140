package com.belvatro.safe.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.BgLibScanner;

/**
 * The automatic update check, started by the connectivity receiver at most every ten minutes and
 * once a day: the app upgrade check and the virus library update, both without asking; the
 * service stops when both have run.
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final BgLibScanner scanner = new BgLibScanner(this);
        new Thread() {
            @Override
            public void run() {
                scanner.checkUpdate(1, true);
                scanner.updateLibrary(0);
                stopSelf(startId);
            }
        }.start();
        return START_NOT_STICKY;
    }
}

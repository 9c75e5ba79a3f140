package com.belvatro.safe.notificationmanage;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.belvatro.sdks.accessibility.AccessibiltyManager;
import com.belvatro.sdks.accessibility.IAccessibilityServiceInterface$Stub;

import java.util.ArrayList;

import unnamed.DisposeState;
import unnamed.NotiManageHelper;

/**
 * Bound by NotiListActivity: blocks or allows the chosen apps' notifications. The choice is kept,
 * and each app's notification settings are opened for the accessibility service; when all are
 * open the run is over (operation state 2 blocked, 1 allowed).
 */
public class NotiDisposeService extends Service {
    private final IBinder binder = new DisposeBinder();

    public class DisposeBinder extends Binder {
        public NotiDisposeService getService() {
            return NotiDisposeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean dispose(ArrayList packages, final boolean block, boolean force) {
        NotiManageHelper.setBlocked(this, packages, block);
        DisposeState.pending = true;
        Messenger done = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    DisposeState.pending = false;
                    NotiManageHelper.setOperationState(NotiDisposeService.this, block ? 2 : 1);
                }
            }
        });
        try {
            return IAccessibilityServiceInterface$Stub.asInterface(
                    AccessibiltyManager.getAccessibiltyManager(getApplicationContext()).asBinder())
                    .startNotiManage(done.getBinder(), packages, force);
        } catch (RemoteException e) {
            DisposeState.pending = false;
            return false;
        }
    }
}

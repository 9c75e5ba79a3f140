package com.belvatro.safe.memoryaccelerate.force_new;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import com.belvatro.sdks.accessibility.AccessibiltyManager;
import com.belvatro.sdks.accessibility.IAccessibilityServiceInterface;
import com.belvatro.sdks.accessibility.IAccessibilityServiceInterface$Stub;

import java.util.List;

/**
 * Bound by MFBlankActivity: hands the chosen packages to the accessibility service for a forced
 * stop; the blank screen hears of each package through its Messenger.
 */
public class MFDisposeServices extends Service {
    private final IBinder binder = new DisposeBinder();

    public class DisposeBinder extends Binder {
        public MFDisposeServices getService() {
            return MFDisposeServices.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private IAccessibilityServiceInterface accessibility() {
        return IAccessibilityServiceInterface$Stub.asInterface(
                AccessibiltyManager.getAccessibiltyManager(getApplicationContext()).asBinder());
    }

    /** Starts the forced stop of these packages; false when the accessibility service is off. */
    public boolean startForceClose(List packages, Messenger callback) {
        try {
            return accessibility().startForceClose(callback == null ? null : callback.getBinder(), packages);
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Ends a forced stop before its time. */
    public void interrupt() {
        try {
            accessibility().setInterruptFlag(true);
        } catch (RemoteException e) {
            // the accessibility side is gone: nothing runs
        }
    }

    public boolean isInterrupted() {
        try {
            return accessibility().getInterruptFlag();
        } catch (RemoteException e) {
            return true;
        }
    }
}

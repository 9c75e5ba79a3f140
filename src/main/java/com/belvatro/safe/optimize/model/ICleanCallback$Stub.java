/*
 * Receives onCleanCallback calls delivered over Binder and hands them to a subclass's
 * implementation. asInterface returns the local object when the binder lives in this process, and
 * otherwise wraps it in a proxy. onTransact checks the interface token, rebuilds the
 * CleanScanScoreItem from the parcel and invokes onCleanCallback, then writes an empty reply.
 */
package com.belvatro.safe.optimize.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.ICleanCallbackProxy;

abstract public class ICleanCallback$Stub
        extends Binder
        implements ICleanCallback {
    public ICleanCallback$Stub() {
        // Registering under DESCRIPTOR lets queryLocalInterface return this object to same-process
        // callers, so asInterface can skip the proxy.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.belvatro.safe.optimize.model.ICleanCallback interface,
     * generating a proxy if needed.
     */
    public static ICleanCallback asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof ICleanCallback))) {
            return ((ICleanCallback) iin);
        }
        return new ICleanCallbackProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onCleanCallback: {
                data.enforceInterface(DESCRIPTOR);
                CleanScanScoreItem _arg0;
                // A leading int marks presence: zero means the sender passed null, and any other
                // value means a parcelled item follows.
                if ((0 != data.readInt())) {
                    _arg0 = (CleanScanScoreItem) CleanScanScoreItem.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.onCleanCallback(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Any other code is left to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    private static final String DESCRIPTOR = "com.belvatro.safe.optimize.model.ICleanCallback";

    /**
     * Offsetting from FIRST_CALL_TRANSACTION keeps the code clear of Binder's reserved codes such
     * as INTERFACE_TRANSACTION.
     */
    static final int TRANSACTION_onCleanCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
}

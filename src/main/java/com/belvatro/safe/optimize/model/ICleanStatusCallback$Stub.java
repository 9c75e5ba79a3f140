/*
 * Unpacks onCleanScanStatusCallback calls arriving over Binder and forwards the int status to the
 * subclass. asInterface returns the in-process object when a local interface matches DESCRIPTOR,
 * and otherwise wraps the binder in a proxy. onTransact verifies the token, reads one int and
 * writes an empty reply.
 */
package com.belvatro.safe.optimize.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.ICleanStatusCallbackProxy;

abstract public class ICleanStatusCallback$Stub
        extends Binder
        implements ICleanStatusCallback {
    public ICleanStatusCallback$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.belvatro.safe.optimize.model.ICleanStatusCallback
     * interface, generating a proxy if needed.
     */
    public static ICleanStatusCallback asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof ICleanStatusCallback))) {
            return ((ICleanStatusCallback) iin);
        }
        return new ICleanStatusCallbackProxy(obj);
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
            case TRANSACTION_onCleanScanStatusCallback: {
                // enforceInterface throws before any argument is read when the parcel's token is
                // not DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                // The status is passed through unchecked, so any int value reaches the
                // implementation.
                _arg0 = data.readInt();
                this.onCleanScanStatusCallback(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    private static final String DESCRIPTOR = "com.belvatro.safe.optimize.model.ICleanStatusCallback";

    static final int TRANSACTION_onCleanScanStatusCallback =
            (IBinder.FIRST_CALL_TRANSACTION + 0);
}

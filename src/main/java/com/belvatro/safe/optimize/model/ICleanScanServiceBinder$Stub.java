/*
 * Dispatches incoming Binder calls for the scan service: registering the result callback,
 * registering the status callback and starting a scan. Callback binders arrive as strong binders
 * and are turned back into ICleanCallback or ICleanStatusCallback through those stubs'
 * asInterface. A caller in the same process therefore gets its own object, and a remote caller
 * gets a proxy. Each handled call checks the interface token, runs the subclass method and writes
 * an empty no-exception reply.
 */
package com.belvatro.safe.optimize.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.ICleanScanServiceBinderProxy;

abstract public class ICleanScanServiceBinder$Stub
        extends Binder
        implements ICleanScanServiceBinder {
    public ICleanScanServiceBinder$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.belvatro.safe.optimize.model.ICleanScanServiceBinder interface,
     * generating a proxy if needed.
     */
    public static ICleanScanServiceBinder asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof ICleanScanServiceBinder))) {
            return ((ICleanScanServiceBinder) iin);
        }
        return new ICleanScanServiceBinderProxy(obj);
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
            case TRANSACTION_setCleanCallback: {
                data.enforceInterface(DESCRIPTOR);
                ICleanCallback _arg0;
                // A null binder yields a null callback, because asInterface returns null for it,
                // so the implementation receives null rather than this code failing.
                _arg0 = ICleanCallback$Stub.asInterface(data.readStrongBinder());
                this.setCleanCallback(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setCleanStatusCallback: {
                data.enforceInterface(DESCRIPTOR);
                ICleanStatusCallback _arg0;
                _arg0 = ICleanStatusCallback$Stub.asInterface(data.readStrongBinder());
                this.setCleanStatusCallback(_arg0);
                reply.writeNoException();
                return true;
            }
            case (TRANSACTION_scan): {
                data.enforceInterface(DESCRIPTOR);
                boolean _arg0;
                // The boolean travels as an int; any nonzero value counts as true.
                _arg0 = (0 != data.readInt());
                this.scan(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    private static final String DESCRIPTOR = "com.belvatro.safe.optimize.model.ICleanScanServiceBinder";

    /**
     * The three codes are numbered 0 to 2 above FIRST_CALL_TRANSACTION; renumbering changes which
     * method a given incoming code invokes.
     */
    static final int TRANSACTION_setCleanCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int TRANSACTION_setCleanStatusCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_scan = (IBinder.FIRST_CALL_TRANSACTION + 2);
}

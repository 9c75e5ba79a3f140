/*
 * Binder stub for the update download service. asInterface turns an IBinder into an
 * IUpdateClientDownloadManager: it returns the local object when the binder lives in the same
 * process and otherwise wraps it in UpdateClientDownloadManagerProxy. Incoming calls reach
 * onTransact, which checks the interface token, unmarshals an optional NewVerData and dispatches
 * to startDownLoad or getClientDownloadStatus, writing any result into the reply parcel.
 */
package com.belvatro.safe.update;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.safe.data.NewVerData;

import unnamed.UpdateClientDownloadManagerProxy;

public abstract class IUpdateClientDownloadManager$Stub extends Binder implements
        IUpdateClientDownloadManager {
    private static final String DESCRIPTOR = "com.belvatro.safe.update.IUpdateClientDownloadManager";
    /**
     * These codes select the method in onTransact; any other code falls through to the Binder
     * default.
     */
    static final int TRANSACTION_getClientDownloadStatus = 2;
    static final int TRANSACTION_startDownLoad = 1;

    public IUpdateClientDownloadManager$Stub() {
        // Registering the descriptor lets queryLocalInterface in asInterface return this object
        // directly to same-process callers.
        attachInterface(this, DESCRIPTOR);
    }

    public static IUpdateClientDownloadManager asInterface(
            IBinder obj) {
        IUpdateClientDownloadManager val;
        if (obj == null) {
            val = null;
        } else {
            IInterface intf = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check keeps an object registered under this descriptor but of another
            // type from being cast; such binders get the proxy instead.
            if (intf != null && (intf instanceof IUpdateClientDownloadManager)) {
                val = (IUpdateClientDownloadManager) intf;
            } else {
                val = new UpdateClientDownloadManagerProxy(
                        obj);
            }
        }
        return val;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
        boolean val = true;
        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);
            break;
        }

        case TRANSACTION_startDownLoad: {
            data.enforceInterface(DESCRIPTOR);
            NewVerData arg0;
            // A leading int of 0 marks a null argument, and any other value means a NewVerData
            // follows in the parcel.
            if (data.readInt() != 0) {
                arg0 = (NewVerData) NewVerData.CREATOR
                        .createFromParcel(data);
            } else {
                arg0 = null;
            }
            startDownLoad(arg0);
            // The no-exception header is written before any result, so the caller reads the status
            // first.
            reply.writeNoException();
            break;
        }

        case TRANSACTION_getClientDownloadStatus: {
            data.enforceInterface(DESCRIPTOR);
            NewVerData arg0;
            if (data.readInt() != 0) {
                arg0 = (NewVerData) NewVerData.CREATOR
                        .createFromParcel(data);
            } else {
                arg0 = null;
            }
            boolean result = getClientDownloadStatus(arg0);
            reply.writeNoException();
            // The boolean travels as an int, 1 for true and 0 for false.
            reply.writeInt(result ? 1 : 0);
            break;
        }

        default:
            // Unknown codes go to Binder.onTransact, which handles the standard transactions and
            // returns false for the rest.
            val = super.onTransact(code, data, reply, flags);
        }
        return val;
    }
}

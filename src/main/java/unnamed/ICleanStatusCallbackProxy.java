package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.safe.optimize.model.ICleanStatusCallback;

/** Client side of ICleanStatusCallback in another process. */
public class ICleanStatusCallbackProxy implements ICleanStatusCallback {
    private static final String DESCRIPTOR = "com.belvatro.safe.optimize.model.ICleanStatusCallback";
    private final IBinder remote;

    public ICleanStatusCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onCleanScanStatusCallback(int type) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(type);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

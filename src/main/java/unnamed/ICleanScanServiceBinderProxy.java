package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.safe.optimize.model.ICleanCallback;
import com.belvatro.safe.optimize.model.ICleanScanServiceBinder;
import com.belvatro.safe.optimize.model.ICleanStatusCallback;

/** Client side of ICleanScanServiceBinder in another process: each call is one transaction. */
public class ICleanScanServiceBinderProxy implements ICleanScanServiceBinder {
    private static final String DESCRIPTOR = "com.belvatro.safe.optimize.model.ICleanScanServiceBinder";
    private final IBinder remote;

    public ICleanScanServiceBinderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private void call(int code, IBinder binderArg, Integer intArg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (intArg != null) {
                data.writeInt(intArg.intValue());
            } else {
                data.writeStrongBinder(binderArg);
            }
            remote.transact(IBinder.FIRST_CALL_TRANSACTION + code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setCleanCallback(ICleanCallback cb) throws RemoteException {
        call(0, cb != null ? cb.asBinder() : null, null);
    }

    @Override
    public void setCleanStatusCallback(ICleanStatusCallback cb) throws RemoteException {
        call(1, cb != null ? cb.asBinder() : null, null);
    }

    @Override
    public void scan(boolean thorough) throws RemoteException {
        call(2, null, Integer.valueOf(thorough ? 1 : 0));
    }
}

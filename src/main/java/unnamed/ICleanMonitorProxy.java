package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.safe.optimize.ibinder.ICleanMonitorInterface;
import com.belvatro.safe.optimize.monitoring.GarbageDataResult;

/** Client side of ICleanMonitorInterface in another process. */
public class ICleanMonitorProxy implements ICleanMonitorInterface {
    private static final String DESCRIPTOR = "com.belvatro.safe.optimize.ibinder.ICleanMonitorInterface";
    private final IBinder remote;

    public ICleanMonitorProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public GarbageDataResult[] getCleanMonitorCurrFiles() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return (GarbageDataResult[]) reply.createTypedArray(GarbageDataResult.CREATOR);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void resetMonitorData() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

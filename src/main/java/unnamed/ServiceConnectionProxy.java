package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.autobinder.IServiceConnection;

/** Binder proxy of IServiceConnection (the stub's other side). */
public class ServiceConnectionProxy implements IServiceConnection {
    private static final String DESCRIPTOR = "com.belvatro.autobinder.IServiceConnection";
    private final IBinder remote;

    public ServiceConnectionProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onDisconnected() throws RemoteException {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

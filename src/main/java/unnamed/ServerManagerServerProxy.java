package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.autobinder.IServerManagerServer;

/** Binder proxy of IServerManagerServer (the stub's other side): writes what the stub reads. */
public class ServerManagerServerProxy implements IServerManagerServer {
    private static final String DESCRIPTOR = "com.belvatro.autobinder.IServerManagerServer";
    private final IBinder remote;

    public ServerManagerServerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void regServer(String server, IBinder svcImpl) throws RemoteException {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(server);
            data.writeStrongBinder(svcImpl);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public IBinder findServer(String server) throws RemoteException {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(server);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

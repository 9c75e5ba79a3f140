package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.autobinder.IServerManagerClient;
import com.belvatro.autobinder.IServerManagerServer;
import com.belvatro.autobinder.IServiceConnection;

/** Binder proxy of IServerManagerClient (the stub's other side): writes what the stub reads. */
public class ServerManagerClientProxy implements IServerManagerClient {
    private static final String DESCRIPTOR = "com.belvatro.autobinder.IServerManagerClient";
    private final IBinder remote;

    public ServerManagerClientProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void OnBindServer(IServerManagerServer mgr, IServiceConnection conn) throws RemoteException {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(mgr != null ? mgr.asBinder() : null);
            data.writeStrongBinder(conn != null ? conn.asBinder() : null);
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

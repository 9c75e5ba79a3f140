package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.coreservice.bgtask.IBgTaskStateListener;

/**
 * Sending side of state callbacks to a listener in another process (codes of
 * IBgTaskStateListener$Stub: 1 basicTypes, 2 onStateChanged, 3 onProgressChanged).
 */
public class BgTaskStateListenerProxy implements IBgTaskStateListener {
    private static final String DESCRIPTOR = "com.belvatro.coreservice.bgtask.IBgTaskStateListener";
    private final IBinder remote;

    public BgTaskStateListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private void send(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static void writeBundle(Parcel data, Bundle bundle) {
        if (bundle != null) {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    @Override
    public void basicTypes(int n, long l, boolean b, float f, double d, String s) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(n);
        data.writeLong(l);
        data.writeInt(b ? 1 : 0);
        data.writeFloat(f);
        data.writeDouble(d);
        data.writeString(s);
        send(1, data);
    }

    @Override
    public void onStateChanged(int state, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(state);
        writeBundle(data, bundle);
        send(2, data);
    }

    @Override
    public void onProgressChanged(int id, int progress, int total, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(id);
        data.writeInt(progress);
        data.writeInt(total);
        writeBundle(data, bundle);
        send(3, data);
    }
}

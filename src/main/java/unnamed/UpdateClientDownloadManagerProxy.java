package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.safe.data.NewVerData;
import com.belvatro.safe.update.IUpdateClientDownloadManager;

/**
 * Caller side of IUpdateClientDownloadManager across processes. Codes and argument layout match
 * IUpdateClientDownloadManager$Stub.onTransact: 1 startDownLoad, 2 getClientDownloadStatus.
 */
public class UpdateClientDownloadManagerProxy implements IUpdateClientDownloadManager {
    private static final String DESCRIPTOR = "com.belvatro.safe.update.IUpdateClientDownloadManager";
    private final IBinder remote;

    public UpdateClientDownloadManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void startDownLoad(NewVerData data) throws RemoteException {
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        try {
            writeData(in, data);
            remote.transact(1, in, out, 0);
            out.readException();
        } finally {
            out.recycle();
            in.recycle();
        }
    }

    @Override
    public boolean getClientDownloadStatus(NewVerData data) throws RemoteException {
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        try {
            writeData(in, data);
            remote.transact(2, in, out, 0);
            out.readException();
            return out.readInt() != 0;
        } finally {
            out.recycle();
            in.recycle();
        }
    }

    private static void writeData(Parcel in, NewVerData data) {
        in.writeInterfaceToken(DESCRIPTOR);
        if (data != null) {
            in.writeInt(1);
            data.writeToParcel(in, 0);
        } else {
            in.writeInt(0);
        }
    }
}

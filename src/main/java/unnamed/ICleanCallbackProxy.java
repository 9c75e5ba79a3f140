package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.safe.optimize.model.CleanScanScoreItem;
import com.belvatro.safe.optimize.model.ICleanCallback;

/** Client side of ICleanCallback in another process: the score item goes as a flagged parcel. */
public class ICleanCallbackProxy implements ICleanCallback {
    private static final String DESCRIPTOR = "com.belvatro.safe.optimize.model.ICleanCallback";
    private final IBinder remote;

    public ICleanCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onCleanCallback(CleanScanScoreItem scanScoreItem) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (scanScoreItem != null) {
                data.writeInt(1);
                scanScoreItem.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

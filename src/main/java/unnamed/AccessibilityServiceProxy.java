package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.sdks.accessibility.IAccessibilityServiceInterface;

import java.util.List;

/**
 * The caller's side of IAccessibilityServiceInterface in another process: each call is written
 * to a Parcel in the order the Stub reads it, under the Stub's transaction code (1 to 7).
 */
public class AccessibilityServiceProxy implements IAccessibilityServiceInterface {
    private static final String DESCRIPTOR = "com.belvatro.sdks.accessibility.IAccessibilityServiceInterface";
    private final IBinder remote;

    public AccessibilityServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private interface Writer {
        void write(Parcel data);
    }

    private boolean call(int code, Writer writer) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (writer != null) {
                writer.write(data);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean startForceClose(final IBinder binder, final List pkgNameList) throws RemoteException {
        return call(1, new Writer() {
            public void write(Parcel data) {
                data.writeStrongBinder(binder);
                data.writeStringList(pkgNameList);
            }
        });
    }

    @Override
    public boolean startNotiManage(final IBinder binder, final List protectNotiList, final boolean ignoreCheck) throws RemoteException {
        return call(2, new Writer() {
            public void write(Parcel data) {
                data.writeStrongBinder(binder);
                data.writeStringList(protectNotiList);
                data.writeInt(ignoreCheck ? 1 : 0);
            }
        });
    }

    @Override
    public boolean getServicesStatus() throws RemoteException {
        return call(3, null);
    }

    @Override
    public boolean setServicesStatus(final boolean status) throws RemoteException {
        return call(4, new Writer() {
            public void write(Parcel data) {
                data.writeInt(status ? 1 : 0);
            }
        });
    }

    @Override
    public boolean writeServiceFlag(final int flag) throws RemoteException {
        return call(5, new Writer() {
            public void write(Parcel data) {
                data.writeInt(flag);
            }
        });
    }

    @Override
    public boolean setInterruptFlag(final boolean flag) throws RemoteException {
        return call(6, new Writer() {
            public void write(Parcel data) {
                data.writeInt(flag ? 1 : 0);
            }
        });
    }

    @Override
    public boolean getInterruptFlag() throws RemoteException {
        return call(7, null);
    }
}

package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.coreservice.safe.AdAppItem;
import com.belvatro.coreservice.safe.IAdCenter;

import java.util.List;

/**
 * Caller side of IAdCenter for the ad result store in the service process, with the transaction
 * codes and parcel layouts of IAdCenter$Stub.
 */
public class AdCenterProxy implements IAdCenter {
    private static final String DESCRIPTOR = "com.belvatro.coreservice.safe.IAdCenter";
    private final IBinder remote;

    public AdCenterProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private Parcel request(String pname) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        if (pname != null) {
            data.writeString(pname);
        }
        return data;
    }

    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    private AdAppItem item(int code, String pname) throws RemoteException {
        Parcel reply = call(code, request(pname));
        AdAppItem a = reply.readInt() != 0 ? (AdAppItem) AdAppItem.CREATOR.createFromParcel(reply) : null;
        reply.recycle();
        return a;
    }

    private int number(int code) throws RemoteException {
        Parcel reply = call(code, request(null));
        int v = reply.readInt();
        reply.recycle();
        return v;
    }

    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws RemoteException {
        Parcel data = request(null);
        data.writeInt(anInt);
        data.writeLong(aLong);
        data.writeInt(aBoolean ? 1 : 0);
        data.writeFloat(aFloat);
        data.writeDouble(aDouble);
        data.writeString(aString);
        call(1, data).recycle();
    }

    @Override
    public void addAdCache(AdAppItem adApp) throws RemoteException {
        Parcel data = request(null);
        if (adApp != null) {
            data.writeInt(1);
            adApp.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        call(2, data).recycle();
    }

    @Override
    public AdAppItem getAdApp(String pname) throws RemoteException {
        return item(3, pname);
    }

    @Override
    public AdAppItem getAdAppDb(String pname) throws RemoteException {
        return item(4, pname);
    }

    @Override
    public void removeAdApp(String pname) throws RemoteException {
        call(5, request(pname)).recycle();
    }

    @Override
    public void saveResults() throws RemoteException {
        call(6, request(null)).recycle();
    }

    @Override
    public int getAdAppCount() throws RemoteException {
        return number(7);
    }

    @Override
    public List getAdAppList() throws RemoteException {
        Parcel reply = call(8, request(null));
        List l = reply.createTypedArrayList(AdAppItem.CREATOR);
        reply.recycle();
        return l;
    }

    @Override
    public int getDangerAdAppCount() throws RemoteException {
        return number(9);
    }

    @Override
    public void clear() throws RemoteException {
        call(10, request(null)).recycle();
    }
}

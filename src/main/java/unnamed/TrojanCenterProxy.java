package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.safe.ITrojanCenter;
import com.belvatro.coreservice.safe.Trojan;

import java.util.List;

/**
 * Caller side of ITrojanCenter for the result store in the service process, with the transaction
 * codes and parcel layouts of ITrojanCenter$Stub.
 */
public class TrojanCenterProxy implements ITrojanCenter {
    private static final String DESCRIPTOR = "com.belvatro.coreservice.safe.ITrojanCenter";
    private final IBinder remote;

    public TrojanCenterProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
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

    private List list(int code) throws RemoteException {
        Parcel reply = call(code, request());
        List l = reply.createTypedArrayList(Trojan.CREATOR);
        reply.recycle();
        return l;
    }

    private int number(int code, Parcel data) throws RemoteException {
        Parcel reply = call(code, data);
        int v = reply.readInt();
        reply.recycle();
        return v;
    }

    private Parcel withKey(String key) {
        Parcel data = request();
        data.writeString(key);
        return data;
    }

    private Parcel withApp(AppInfo appInfo) {
        Parcel data = request();
        if (appInfo != null) {
            data.writeInt(1);
            appInfo.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        return data;
    }

    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws RemoteException {
        Parcel data = request();
        data.writeInt(anInt);
        data.writeLong(aLong);
        data.writeInt(aBoolean ? 1 : 0);
        data.writeFloat(aFloat);
        data.writeDouble(aDouble);
        data.writeString(aString);
        call(1, data).recycle();
    }

    @Override
    public List getTrojanList() throws RemoteException {
        return list(2);
    }

    @Override
    public List getDangerList() throws RemoteException {
        return list(3);
    }

    @Override
    public List getInstalledTrojanList() throws RemoteException {
        return list(4);
    }

    @Override
    public List getInstalledDangerList() throws RemoteException {
        return list(5);
    }

    @Override
    public int getTrojanCount() throws RemoteException {
        return number(6, request());
    }

    @Override
    public int getDangerCount() throws RemoteException {
        return number(7, request());
    }

    @Override
    public boolean isTrojan(String key) throws RemoteException {
        return number(8, withKey(key)) != 0;
    }

    @Override
    public boolean isDanger(String key) throws RemoteException {
        return number(9, withKey(key)) != 0;
    }

    @Override
    public void addResult(AppInfo appInfo) throws RemoteException {
        call(10, withApp(appInfo)).recycle();
    }

    @Override
    public boolean updateResult(AppInfo appInfo) throws RemoteException {
        return number(11, withApp(appInfo)) != 0;
    }

    @Override
    public void removeResult(String key, boolean isTrojan) throws RemoteException {
        Parcel data = withKey(key);
        data.writeInt(isTrojan ? 1 : 0);
        call(12, data).recycle();
    }

    @Override
    public Trojan getCacheData(String key) throws RemoteException {
        Parcel reply = call(13, withKey(key));
        Trojan t = reply.readInt() != 0 ? (Trojan) Trojan.CREATOR.createFromParcel(reply) : null;
        reply.recycle();
        return t;
    }

    @Override
    public void saveResult() throws RemoteException {
        call(14, request()).recycle();
    }

    @Override
    public void checkCachedItemExist() throws RemoteException {
        call(15, request()).recycle();
    }

    @Override
    public void lockNotify() throws RemoteException {
        call(16, request()).recycle();
    }

    @Override
    public void unLockNotify() throws RemoteException {
        call(17, request()).recycle();
    }
}

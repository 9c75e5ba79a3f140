package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.coreservice.bgtask.IBgTask;

/**
 * Caller side of IBgTask for a task living in another process: each getter is one transaction with
 * the codes of IBgTask$Stub.
 */
public class BgTaskProxy implements IBgTask {
    private static final String DESCRIPTOR = "com.belvatro.coreservice.bgtask.IBgTask";
    private final IBinder remote;

    public BgTaskProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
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

    private Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble,
            String aString) throws RemoteException {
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
    public Bundle getData() throws RemoteException {
        Parcel reply = call(2, request());
        Bundle b = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        reply.recycle();
        return b;
    }

    @Override
    public String getTag() throws RemoteException {
        Parcel reply = call(3, request());
        String s = reply.readString();
        reply.recycle();
        return s;
    }

    private int readInt(int code) throws RemoteException {
        Parcel reply = call(code, request());
        int v = reply.readInt();
        reply.recycle();
        return v;
    }

    private long readLong(int code) throws RemoteException {
        Parcel reply = call(code, request());
        long v = reply.readLong();
        reply.recycle();
        return v;
    }

    @Override
    public int getState() throws RemoteException {
        return readInt(4);
    }

    @Override
    public int getProgressId() throws RemoteException {
        return readInt(5);
    }

    @Override
    public int getProgress() throws RemoteException {
        return readInt(6);
    }

    @Override
    public int getTotal() throws RemoteException {
        return readInt(7);
    }

    @Override
    public long getCreateTime() throws RemoteException {
        return readLong(8);
    }

    @Override
    public long getFinishedTime() throws RemoteException {
        return readLong(9);
    }
}

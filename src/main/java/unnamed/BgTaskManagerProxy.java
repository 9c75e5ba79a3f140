package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.coreservice.bgtask.IBgTask;
import com.belvatro.coreservice.bgtask.IBgTask$Stub;
import com.belvatro.coreservice.bgtask.IBgTaskManager;
import com.belvatro.coreservice.bgtask.IBgTaskStateListener;

import java.util.List;

/**
 * Caller side of IBgTaskManager for the manager in the background task process, with the
 * transaction codes of IBgTaskManager$Stub.
 */
public class BgTaskManagerProxy implements IBgTaskManager {
    private static final String DESCRIPTOR = "com.belvatro.coreservice.bgtask.IBgTaskManager";
    private final IBinder remote;

    public BgTaskManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private Parcel request(String tag) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        if (tag != null) {
            data.writeString(tag);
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

    private int callInt(int code, Parcel data) throws RemoteException {
        Parcel reply = call(code, data);
        int v = reply.readInt();
        reply.recycle();
        return v;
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
        Parcel data = request(null);
        data.writeInt(n);
        data.writeLong(l);
        data.writeInt(b ? 1 : 0);
        data.writeFloat(f);
        data.writeDouble(d);
        data.writeString(s);
        call(1, data).recycle();
    }

    @Override
    public IBgTask addRemoteTask(String taskTag, Bundle bundle) throws RemoteException {
        Parcel data = request(taskTag);
        writeBundle(data, bundle);
        Parcel reply = call(2, data);
        IBgTask task = IBgTask$Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return task;
    }

    @Override
    public int pauseRemoteTask(String taskTag) throws RemoteException {
        return callInt(3, request(taskTag));
    }

    @Override
    public int resumeRemoteTask(String taskTag, Bundle bundle) throws RemoteException {
        Parcel data = request(taskTag);
        writeBundle(data, bundle);
        return callInt(4, data);
    }

    @Override
    public int cancelRemoteTask(String taskTag) throws RemoteException {
        return callInt(5, request(taskTag));
    }

    @Override
    public int bringRemoteTaskTop(String taskTag) throws RemoteException {
        return callInt(6, request(taskTag));
    }

    @Override
    public int listenRemoteTaskState(String taskTag, IBgTaskStateListener listener) throws RemoteException {
        Parcel data = request(taskTag);
        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
        return callInt(7, data);
    }

    @Override
    public int unListenRemoteTaskState(String taskTag, IBgTaskStateListener listener) throws RemoteException {
        Parcel data = request(taskTag);
        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
        return callInt(8, data);
    }

    @Override
    public List getRemoteTaskList() throws RemoteException {
        Parcel reply = call(9, request(null));
        List list = reply.createBinderArrayList();
        reply.recycle();
        return list;
    }

    @Override
    public IBgTask getRemoteTask(String taskTag) throws RemoteException {
        Parcel reply = call(10, request(taskTag));
        IBgTask task = IBgTask$Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return task;
    }
}

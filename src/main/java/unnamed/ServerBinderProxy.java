package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.autobinder.ServerManager;

/**
 * The binder a client gets for a named server: calls go to the server's binder, which is looked up
 * again through the server manager when it is missing or has died.
 */
public class ServerBinderProxy extends Binder {
    private final ServerManager manager;
    private final String name;
    private IBinder target;

    public ServerBinderProxy(ServerManager manager, String name, IBinder target) {
        this.manager = manager;
        this.name = name;
        this.target = target;
    }

    /** True while this proxy asks the manager, which may ask this (cached) proxy whether it is alive. */
    private boolean lookingUp;

    /** Under the manager's lock, which findServer takes too: one lock, so no thread waits on another's. */
    private IBinder target() {
        synchronized (manager) {
            if ((target == null || !target.isBinderAlive()) && !lookingUp) {
                lookingUp = true;
                try {
                    IBinder found = manager.findServer(name);
                    target = found instanceof ServerBinderProxy ? ((ServerBinderProxy) found).target : found;
                } finally {
                    lookingUp = false;
                }
            }
            return target;
        }
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        IBinder t = target();
        return t == null ? null : t.queryLocalInterface(descriptor);
    }

    @Override
    public boolean isBinderAlive() {
        IBinder t = target();
        return t != null && t.isBinderAlive();
    }

    @Override
    public boolean pingBinder() {
        IBinder t = target();
        return t != null && t.pingBinder();
    }

    @Override
    public String getInterfaceDescriptor() {
        try {
            IBinder t = target();
            return t == null ? null : t.getInterfaceDescriptor();
        } catch (RemoteException e) {
            return null;
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        IBinder t = target();
        if (t == null) throw new RemoteException("no server " + name);
        return t.transact(code, data, reply, flags);
    }

    @Override
    public String toString() {
        return "ServerBinderProxy{" + name + "}";
    }
}

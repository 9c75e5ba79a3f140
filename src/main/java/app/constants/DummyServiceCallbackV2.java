/*
 * Defines a Binder callback interface with two sides: Stub receives transactions in onTransact and
 * dispatches them by code to abstract methods, and Proxy turns each method into a transact call on
 * a remote IBinder. Codes 1, 6 and 7 return a PermissionIpcResult. On the receiving side that
 * result goes, with a service id read from the incoming parcel, to the IPermissionService given to
 * the Stub constructor. Codes 2, 3 and 5 only notify, and Proxy sends them one-way. Stub checks
 * the descriptor string at the head of every incoming parcel except INTERFACE_TRANSACTION, so
 * senders must put it there.
 */
package app.constants;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.permissionfw.permission.export.PermissionIpcResult;

public interface DummyServiceCallbackV2 extends IInterface {

    /**
     * ENABLED is the value every handled branch of onTransact returns, where true tells Binder the
     * code was consumed.
     */
    public static final boolean ENABLED = true;

    /**
     * Sent as code 1; Proxy transacts this parcel as is, so it must already start with the
     * interface token.
     */
    PermissionIpcResult query(Parcel data) throws RemoteException;

    void onResultReady(Parcel data) throws RemoteException;

    void onError(Parcel data) throws RemoteException;

    /**
     * Sent as code 7; the remote reply is read from replyData, which Proxy recycles before
     * returning.
     */
    PermissionIpcResult execute(Parcel inputData, Parcel replyData) throws RemoteException;

    void onCancel(Parcel data) throws RemoteException;

    PermissionIpcResult onPermissionResult(Parcel data) throws RemoteException;

    /**
     * Receiving side; subclasses supply the six methods, and results of codes 1, 6 and 7 leave
     * through callback rather than being written here.
     */
    public static abstract class Stub extends Binder implements DummyServiceCallbackV2 {

        /**
         * sendReply calls this without a null check, so it must be non-null before code 1, 6 or 7
         * arrives.
         */
        protected IPermissionService callback;

        public Stub(IPermissionService callback) {
            // Registering this object under the descriptor lets queryLocalInterface on this binder
            // return it directly.
            attachInterface(this, "com.tencent.permissionfw.permission.interfaces.IDummyServiceCallbackV2");
            this.callback = callback;
        }

        /**
         * asInterface always builds a Proxy, even when obj is a local Stub, so every call goes
         * through transact.
         */
        public static DummyServiceCallbackV2 asInterface(IBinder obj) {
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Reads the next int after what the handler consumed as the service id, so the handler
         * must stop exactly before it. For example, if query reads its arguments and the sender
         * appended 42, reportResult gets 42. The code and flags parameters are not used.
         */
        private void sendReply(PermissionIpcResult result, int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            int serviceId = data.readInt();
            callback.reportResult(serviceId, result, reply);
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, int flags) throws RemoteException {
            // Codes not listed here, such as 4, fall through to Binder's default handling below.
            switch (code) {
                // Answers descriptor queries without reading data.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.tencent.permissionfw.permission.interfaces.IDummyServiceCallbackV2");
                    return ENABLED;
                }
                case 1: {
                    // enforceInterface consumes the token and throws SecurityException on a
                    // mismatch, so query sees only the payload that follows.
                    data.enforceInterface("com.tencent.permissionfw.permission.interfaces.IDummyServiceCallbackV2");
                    PermissionIpcResult result = query(data);
                    sendReply(result, code, data, reply, flags);
                    return ENABLED;
                }
                case 2: {
                    data.enforceInterface("com.tencent.permissionfw.permission.interfaces.IDummyServiceCallbackV2");
                    onResultReady(data);
                    // The void codes reply with only a no-exception header, which a synchronous
                    // caller's readException accepts.
                    reply.writeNoException();
                    return ENABLED;
                }
                case 3: {
                    data.enforceInterface("com.tencent.permissionfw.permission.interfaces.IDummyServiceCallbackV2");
                    onError(data);
                    reply.writeNoException();
                    return ENABLED;
                }
                case 5: {
                    data.enforceInterface("com.tencent.permissionfw.permission.interfaces.IDummyServiceCallbackV2");
                    onCancel(data);
                    reply.writeNoException();
                    return ENABLED;
                }
                case 6: {
                    data.enforceInterface("com.tencent.permissionfw.permission.interfaces.IDummyServiceCallbackV2");
                    PermissionIpcResult result = onPermissionResult(data);
                    sendReply(result, code, data, reply, flags);
                    return ENABLED;
                }
                case 7: {
                    data.enforceInterface("com.tencent.permissionfw.permission.interfaces.IDummyServiceCallbackV2");
                    // Code 7 runs execute into a temporary parcel that is recycled here, and
                    // sendReply writes the result into the transaction's reply.
                    Parcel tempData = Parcel.obtain();
                    try {
                        PermissionIpcResult result = execute(data, tempData);
                        sendReply(result, code, data, reply, flags);
                    } finally {
                        tempData.recycle();
                    }
                    return ENABLED;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side; each call hands the caller's data parcel to transact unchanged and
         * recycles the parcels it obtained in finally.
         */
        static class Proxy implements DummyServiceCallbackV2 {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public PermissionIpcResult query(Parcel data) throws RemoteException {
                PermissionIpcResult ret = null;
                Parcel send = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // send is recycled without being transacted, so the descriptor Stub checks is
                    // whatever the caller already wrote at the head of data.
                    send.writeInterfaceToken("com.tencent.permissionfw.permission.interfaces.IDummyServiceCallbackV2");
                    remote.transact(1, data, reply, 0);
                    // readException rethrows an exception recorded by the remote side before any
                    // result is read from reply.
                    reply.readException();
                    ret = PermissionIpcResult.ag(reply);
                    return ret;
                } finally {
                    reply.recycle();
                    send.recycle();
                }
            }

            @Override
            public void onResultReady(Parcel data) throws RemoteException {
                Parcel send = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    send.writeInterfaceToken("com.tencent.permissionfw.permission.interfaces.IDummyServiceCallbackV2");
                    // FLAG_ONEWAY: the call does not wait for the remote side, so no
                    // result or exception comes back in reply.
                    remote.transact(2, data, reply, IBinder.FLAG_ONEWAY);
                    reply.readException();
                } finally {
                    reply.recycle();
                    send.recycle();
                }
            }

            @Override
            public void onError(Parcel data) throws RemoteException {
                Parcel send = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    send.writeInterfaceToken("com.tencent.permissionfw.permission.interfaces.IDummyServiceCallbackV2");
                    remote.transact(3, data, reply, IBinder.FLAG_ONEWAY);
                    reply.readException();
                } finally {
                    reply.recycle();
                    send.recycle();
                }
            }

            @Override
            public void onCancel(Parcel data) throws RemoteException {
                Parcel send = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    send.writeInterfaceToken("com.tencent.permissionfw.permission.interfaces.IDummyServiceCallbackV2");
                    remote.transact(5, data, reply, IBinder.FLAG_ONEWAY);
                    reply.readException();
                } finally {
                    reply.recycle();
                    send.recycle();
                }
            }

            @Override
            public PermissionIpcResult onPermissionResult(Parcel data) throws RemoteException {
                PermissionIpcResult ret = null;
                Parcel send = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    send.writeInterfaceToken("com.tencent.permissionfw.permission.interfaces.IDummyServiceCallbackV2");
                    // Flags 0 makes this call block until the remote side has written its reply.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    ret = PermissionIpcResult.ag(reply);
                    return ret;
                } finally {
                    reply.recycle();
                    send.recycle();
                }
            }

            @Override
            public PermissionIpcResult execute(Parcel data, Parcel replyData) throws RemoteException {
                PermissionIpcResult ret = null;
                Parcel send = Parcel.obtain();
                // reply is the caller's parcel rather than one obtained here, and the finally
                // recycles it, so the caller must not read or recycle replyData after this
                // returns.
                Parcel reply = replyData;
                try {
                    send.writeInterfaceToken("com.tencent.permissionfw.permission.interfaces.IDummyServiceCallbackV2");
                    // Code 7 is synchronous, so on the Stub side it reaches the branch that runs
                    // execute into a temporary parcel.
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    ret = PermissionIpcResult.ag(reply);
                    return ret;
                } finally {
                    reply.recycle();
                    send.recycle();
                }
            }
        }

    }

}

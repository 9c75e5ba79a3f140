/*
 * Binder interface a manager service uses to hand a connecting client both the registry and a
 * connection handle, as ServerManagerServerImpl.addConnection does. Stub is the receiving side.
 * Its asInterface returns the local object when the binder lives in this process and otherwise
 * wraps it in ServerManagerClientProxy. Its onTransact answers the descriptor query and unpacks
 * OnBindServer calls. The sender must write the interface token and then the two binders in the
 * order onTransact reads them.
 */
package com.belvatro.autobinder;

import unnamed.ServerManagerClientProxy;

public interface IServerManagerClient extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.belvatro.autobinder.IServerManagerClient {
        /**
         * Interface token checked by enforceInterface and returned for INTERFACE_TRANSACTION, so
         * any sender must write this same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.belvatro.autobinder.IServerManagerClient";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
            // object for same-process callers, so they skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.belvatro.autobinder.IServerManagerClient interface,
         * generating a proxy if needed.
         */
        public static com.belvatro.autobinder.IServerManagerClient asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local hit is returned directly; the instanceof guard avoids a ClassCastException
            // if some other object answered for this descriptor.
            if (((iin != null) && (iin instanceof com.belvatro.autobinder.IServerManagerClient))) {
                return ((com.belvatro.autobinder.IServerManagerClient) iin);
            }
            return new ServerManagerClientProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_OnBindServer: {
                    // Rejects a parcel that does not start with this interface's token before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    com.belvatro.autobinder.IServerManagerServer server;
                    // The manager binder is read first, then the connection binder; a null binder
                    // gives a null interface from asInterface.
                    server = com.belvatro.autobinder.IServerManagerServer.Stub.asInterface(data.readStrongBinder());
                    com.belvatro.autobinder.IServiceConnection connection;
                    connection = com.belvatro.autobinder.IServiceConnection.Stub.asInterface(data.readStrongBinder());
                    this.OnBindServer(server, connection);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The single call code sits at FIRST_CALL_TRANSACTION + 0, and proxies must use the same
         * number.
         */
        static final int TRANSACTION_OnBindServer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void OnBindServer(com.belvatro.autobinder.IServerManagerServer mgr, com.belvatro.autobinder.IServiceConnection conn) throws android.os.RemoteException;
}

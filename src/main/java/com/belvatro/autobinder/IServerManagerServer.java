package com.belvatro.autobinder;

import unnamed.ServerManagerServerProxy;

/**
 * Binder interface to a name-to-binder registry: regServer publishes a binder under a name and
 * findServer looks one up. Stub decodes incoming transactions. Its asInterface returns the local
 * object when the binder lives in the same process, and a ServerManagerServerProxy otherwise.
 * ServerManagerServerImpl implements the registry, and ServerManager calls it from the client
 * side.
 */
public interface IServerManagerServer extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.belvatro.autobinder.IServerManagerServer {
        private static final java.lang.String DESCRIPTOR = "com.belvatro.autobinder.IServerManagerServer";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface return this object itself to callers in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.belvatro.autobinder.IServerManagerServer interface,
         * generating a proxy if needed.
         */
        public static com.belvatro.autobinder.IServerManagerServer asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.belvatro.autobinder.IServerManagerServer))) {
                return ((com.belvatro.autobinder.IServerManagerServer) iin);
            }
            return new ServerManagerServerProxy(obj);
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
                case TRANSACTION_regServer: {
                    // The token is checked first, and the name string is read before the binder,
                    // matching the order in which the sender wrote them.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String name;
                    name = data.readString();
                    android.os.IBinder binder;
                    binder = data.readStrongBinder();
                    this.regServer(name, binder);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_findServer: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String name;
                    name = data.readString();
                    // The no-exception header goes into the reply before the result binder; a null
                    // result is written as a null binder.
                    android.os.IBinder result = this.findServer(name);
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION: regServer is +0 and findServer is +1, and
         * proxies must use the same values.
         */
        static final int TRANSACTION_regServer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_findServer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void regServer(java.lang.String server, android.os.IBinder svcImpl) throws android.os.RemoteException;

    public android.os.IBinder findServer(java.lang.String server) throws android.os.RemoteException;
}

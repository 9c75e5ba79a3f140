package com.belvatro.autobinder;

import unnamed.ServiceConnectionProxy;

/**
 * Binder callback with a single onDisconnected notification that takes no arguments and returns no
 * value. ServerManager calls it when it drops its link to the manager server. Stub answers the
 * descriptor query and dispatches the call once the interface token checks out. For a remote
 * binder, asInterface wraps it in ServiceConnectionProxy.
 */
public interface IServiceConnection extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.belvatro.autobinder.IServiceConnection {
        private static final java.lang.String DESCRIPTOR = "com.belvatro.autobinder.IServiceConnection";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets same-process callers get this object back from
            // asInterface, with no proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.belvatro.autobinder.IServiceConnection interface,
         * generating a proxy if needed.
         */
        public static com.belvatro.autobinder.IServiceConnection asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.belvatro.autobinder.IServiceConnection))) {
                return ((com.belvatro.autobinder.IServiceConnection) iin);
            }
            return new ServiceConnectionProxy(obj);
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
                case TRANSACTION_onDisconnected: {
                    // The token check rejects parcels meant for another interface; the call has no
                    // arguments, so nothing else is read.
                    data.enforceInterface(DESCRIPTOR);
                    this.onDisconnected();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The only call code is FIRST_CALL_TRANSACTION + 0, and it must match the proxy's
         * numbering.
         */
        static final int TRANSACTION_onDisconnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void onDisconnected() throws android.os.RemoteException;
}

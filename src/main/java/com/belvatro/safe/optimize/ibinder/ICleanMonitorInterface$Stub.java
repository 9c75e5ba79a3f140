/*
 * Decodes incoming Binder transactions for ICleanMonitorInterface and dispatches them to the
 * subclass's methods, and turns an IBinder into that interface for callers. The constructor
 * registers the stub under DESCRIPTOR. In the same process, asInterface then finds it with
 * queryLocalInterface and returns it directly; otherwise a proxy wraps the binder.
 */
package com.belvatro.safe.optimize.ibinder;

import com.belvatro.safe.optimize.monitoring.GarbageDataResult;

public abstract class ICleanMonitorInterface$Stub extends android.os.Binder implements
ICleanMonitorInterface {
	private static final java.lang.String DESCRIPTOR = "com.belvatro.safe.optimize.ibinder.ICleanMonitorInterface";
	
	/** Construct the stub and attach it to the interface. */
	public ICleanMonitorInterface$Stub() {
		this.attachInterface(this, DESCRIPTOR);
	}
	
	/**
	 * Cast an IBinder object into an
	 * ICleanMonitorInterface
	 * interface, generating a proxy if needed.
	 */
	public static ICleanMonitorInterface asInterface(
	        android.os.IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		android.os.IInterface iin = obj
		        .queryLocalInterface(DESCRIPTOR);
		// A local match means caller and service share a process, so calls go straight to the
		// object without parceling.
		if (((iin != null) && (iin instanceof ICleanMonitorInterface))) {
			return ((ICleanMonitorInterface) iin);
		}
		return new unnamed.ICleanMonitorProxy(obj);
	}
	
	@Override
	public android.os.IBinder asBinder() {
		return this;
	}
	
	@Override
	public boolean onTransact(int code, android.os.Parcel data,
	        android.os.Parcel reply, int flags) throws android.os.RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getCleanMonitorCurrFiles: {
				// Rejects the call when the parcel's interface token does not match DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				GarbageDataResult[] _result = this.getCleanMonitorCurrFiles();
				reply.writeNoException();
				// The return-value flag marks the objects as results being written back; a null
				// array is written as length -1.
				reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			case TRANSACTION_resetMonitorData: {
				data.enforceInterface(DESCRIPTOR);
				this.resetMonitorData();
				reply.writeNoException();
				return true;
			}
		}
		// Codes not handled above fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
	
	/**
	 * Both sides of a transaction identify methods by these codes, so renumbering them breaks any
	 * peer that sends the current numbers.
	 */
	static final int TRANSACTION_getCleanMonitorCurrFiles = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_resetMonitorData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
}

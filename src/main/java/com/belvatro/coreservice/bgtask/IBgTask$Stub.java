/*
 * Server-side binder base for IBgTask: subclasses supply the getters, and onTransact decodes each
 * transaction code, checks the interface token, calls the matching method and writes the reply.
 * asInterface is the client entry point, giving back the local object when the binder lives in
 * this process and a BgTaskProxy otherwise. The codes and the read and write order per code are
 * the wire contract with the proxy, so both sides must change together.
 */
package com.belvatro.coreservice.bgtask;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.BgTaskProxy;

public abstract class IBgTask$Stub extends Binder implements IBgTask {
	/**
	 * The same string is written inline at each use below; renaming the interface means changing
	 * every copy.
	 */
	private static final String DESCRIPTOR = "com.belvatro.coreservice.bgtask.IBgTask";

	public IBgTask$Stub() {
		// Registers this object so queryLocalInterface in the same process returns it directly.
		attachInterface(this, "com.belvatro.coreservice.bgtask.IBgTask");
	}

	public static IBgTask asInterface(IBinder paramIBinder) {
		// A null binder gives null, not a proxy.
		if (paramIBinder == null) {
			return null;
		}
		IInterface localIInterface = paramIBinder
				.queryLocalInterface("com.belvatro.coreservice.bgtask.IBgTask");
		if ((localIInterface != null)
				&& (localIInterface instanceof IBgTask)) {
			return (IBgTask) localIInterface;
		}
		// Any binder without a local IBgTask is wrapped in a proxy that marshals calls.
		return new BgTaskProxy(paramIBinder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int paramInt1, Parcel paramParcel1,
			Parcel paramParcel2, int paramInt2) throws RemoteException {
		switch (paramInt1) {
		case TRANSACTION_basicTypes: {
			// enforceInterface throws SecurityException when the caller's token differs from this
			// descriptor.
			paramParcel1.enforceInterface("com.belvatro.coreservice.bgtask.IBgTask");
			// Arguments must be read in the order the proxy writes them: int, long, boolean,
			// float, double, string.
			int i = paramParcel1.readInt();
			long l = paramParcel1.readLong();
			// The boolean travels as an int; any nonzero value is true.
			boolean bool = paramParcel1.readInt() != 0;
			float f = paramParcel1.readFloat();
			double d = paramParcel1.readDouble();
			String str = paramParcel1.readString();
			basicTypes(i, l, bool, f, d, str);
			// The no-exception status goes first so the proxy's exception check finds it before
			// the result.
			paramParcel2.writeNoException();
			return true;
		}
		case TRANSACTION_getData: {
			paramParcel1.enforceInterface("com.belvatro.coreservice.bgtask.IBgTask");
			Bundle localBundle = getData();
			paramParcel2.writeNoException();
			// The 1 or 0 marker tells the proxy whether a Bundle follows: a null getData gives a
			// reply of just the status and 0. Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
			if (localBundle != null) {
				paramParcel2.writeInt(1);
				localBundle.writeToParcel(paramParcel2, 1);
			} else {
				paramParcel2.writeInt(0);
			}
			return true;
		}
		case TRANSACTION_getTag: {
			paramParcel1.enforceInterface("com.belvatro.coreservice.bgtask.IBgTask");
			String str = getTag();
			paramParcel2.writeNoException();
			paramParcel2.writeString(str);
			return true;
		}
		case TRANSACTION_getState: {
			paramParcel1.enforceInterface("com.belvatro.coreservice.bgtask.IBgTask");
			int i = getState();
			paramParcel2.writeNoException();
			paramParcel2.writeInt(i);
			return true;
		}
		case TRANSACTION_getProgressId: {
			paramParcel1.enforceInterface("com.belvatro.coreservice.bgtask.IBgTask");
			int i = getProgressId();
			paramParcel2.writeNoException();
			paramParcel2.writeInt(i);
			return true;
		}
		case TRANSACTION_getProgress: {
			paramParcel1.enforceInterface("com.belvatro.coreservice.bgtask.IBgTask");
			int i = getProgress();
			paramParcel2.writeNoException();
			paramParcel2.writeInt(i);
			return true;
		}
		case TRANSACTION_getTotal: {
			paramParcel1.enforceInterface("com.belvatro.coreservice.bgtask.IBgTask");
			int i = getTotal();
			paramParcel2.writeNoException();
			paramParcel2.writeInt(i);
			return true;
		}
		case TRANSACTION_getCreateTime: {
			paramParcel1.enforceInterface("com.belvatro.coreservice.bgtask.IBgTask");
			long l = getCreateTime();
			paramParcel2.writeNoException();
			paramParcel2.writeLong(l);
			return true;
		}
		case TRANSACTION_getFinishedTime: {
			paramParcel1.enforceInterface("com.belvatro.coreservice.bgtask.IBgTask");
			long l = getFinishedTime();
			paramParcel2.writeNoException();
			paramParcel2.writeLong(l);
			return true;
		}
		// Standard binder query for the descriptor; it is answered without a token check.
		case INTERFACE_TRANSACTION:
			paramParcel2.writeString("com.belvatro.coreservice.bgtask.IBgTask");
			return true;
		// Binder's default handles system codes and returns false for unknown ones.
		default:
			return super.onTransact(paramInt1, paramParcel1, paramParcel2,
					paramInt2);
		}
	}

	/**
	 * Codes 1 to 9, one per method; they must equal what the proxy sends and do not follow the
	 * listing order here.
	 */
	static final int TRANSACTION_basicTypes = 1;
	static final int TRANSACTION_getCreateTime = 8;
	static final int TRANSACTION_getData = 2;
	static final int TRANSACTION_getFinishedTime = 9;
	static final int TRANSACTION_getProgress = 6;
	static final int TRANSACTION_getProgressId = 5;
	static final int TRANSACTION_getState = 4;
	static final int TRANSACTION_getTag = 3;
	static final int TRANSACTION_getTotal = 7;
}

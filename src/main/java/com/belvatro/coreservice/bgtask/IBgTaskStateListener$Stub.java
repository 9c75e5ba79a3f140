/*
 * Receiving side of task callbacks: a subclass implements IBgTaskStateListener, and onTransact
 * unpacks state and progress transactions from the Parcel and calls those methods. asInterface
 * turns a received binder into a listener, giving the local object in the same process and a proxy
 * otherwise; IBgTaskManager$Stub uses it to wrap listeners passed to listen and unlisten calls.
 */
package com.belvatro.coreservice.bgtask;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.BgTaskStateListenerProxy;

public abstract class IBgTaskStateListener$Stub extends Binder implements
		IBgTaskStateListener {
	private static final String DESCRIPTOR = "com.belvatro.coreservice.bgtask.IBgTaskStateListener";
	static final int TRANSACTION_basicTypes = 1;
	static final int TRANSACTION_onProgressChanged = 3;
	static final int TRANSACTION_onStateChanged = 2;

	public IBgTaskStateListener$Stub() {
		attachInterface(this,
				"com.belvatro.coreservice.bgtask.IBgTaskStateListener");
	}

	public static IBgTaskStateListener asInterface(IBinder binder) {
		IBgTaskStateListener listener;
		if (binder == null) {
			listener = null;
		} else {
			IInterface iInterFace = binder
					.queryLocalInterface("com.belvatro.coreservice.bgtask.IBgTaskStateListener");
			if (iInterFace != null && iInterFace instanceof IBgTaskStateListener) {
				listener = (IBgTaskStateListener) iInterFace;
			} else {
				listener = new BgTaskStateListenerProxy(binder);
			}
		}
		return listener;
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int some)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString("com.belvatro.coreservice.bgtask.IBgTaskStateListener");
			return true;
		case TRANSACTION_basicTypes:
			data.enforceInterface("com.belvatro.coreservice.bgtask.IBgTaskStateListener");
			int intArg0 = data.readInt();
			long longArg0 = data.readLong();
			// Booleans arrive as ints; any non-zero value is true.
			boolean boolArg0 = data.readInt() != 0;
			float floatArg0 = data.readFloat();
			double doubleArg0 = data.readDouble();
			String stringArg0 = data.readString();
			basicTypes(intArg0, longArg0, boolArg0, floatArg0, doubleArg0,
					stringArg0);
			reply.writeNoException();
			break;
		case TRANSACTION_onStateChanged: {
			data.enforceInterface("com.belvatro.coreservice.bgtask.IBgTaskStateListener");
			int stateP1 = data.readInt();
			Bundle bundleP2 = null;
			// The Bundle is present only when the preceding int flag is non-zero; otherwise null
			// is passed on.
			if (0 != data.readInt()) {
				bundleP2 = Bundle.CREATOR.createFromParcel(data);
			}
			onStateChanged(stateP1, bundleP2);
			reply.writeNoException();
			break;
		}
		case TRANSACTION_onProgressChanged: {
			data.enforceInterface("com.belvatro.coreservice.bgtask.IBgTaskStateListener");
			// Four values are read in a fixed order (first int, progress, total, then the flagged
			// Bundle), so the sender must write them in that same order.
			int stateP3 = data.readInt();
			int progressP3 = data.readInt();
			int totalP3 = data.readInt();
			Bundle bundleP3 = null;
			if (0 != data.readInt()) {
				bundleP3 = Bundle.CREATOR.createFromParcel(data);
			}
			onProgressChanged(stateP3, progressP3, totalP3, bundleP3);
			reply.writeNoException();			
			break;
		}
		default:
			// Unknown codes are returned to Binder.onTransact; every case handled above ends by
			// returning true.
			return super.onTransact(code, data, reply, some);
		}
		return true;
	}
}

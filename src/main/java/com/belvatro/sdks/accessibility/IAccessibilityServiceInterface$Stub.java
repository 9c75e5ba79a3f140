/*
 * Binder-side base for IAccessibilityServiceInterface. A service subclasses it and implements the
 * seven methods. onTransact unpacks each call by its transaction code, invokes the method and
 * writes back a no-exception marker and the boolean as an int. asInterface is the client entry: it
 * returns the object itself when caller and service share a process, and otherwise wraps the
 * binder in AccessibilityServiceProxy. That proxy must use the same codes and argument order.
 */
package com.belvatro.sdks.accessibility;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.AccessibilityServiceProxy;

public abstract class IAccessibilityServiceInterface$Stub extends Binder
		implements
			IAccessibilityServiceInterface
{
	private static final String DESCRIPTOR = "com.belvatro.sdks.accessibility.IAccessibilityServiceInterface";

	public IAccessibilityServiceInterface$Stub()
	{
		// Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find this
		// object inside the same process.
		attachInterface(this, DESCRIPTOR);
	}

	public static IAccessibilityServiceInterface asInterface(IBinder binder)
	{
		IAccessibilityServiceInterface service;
		// A null binder, for example from a service that is not connected, yields null rather than
		// a proxy.
		if (binder == null)
		{
			service = null;
		}
		else
		{
			IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
			// The instanceof check keeps a different interface registered under the same
			// descriptor from being cast here.
			if ((localInterface != null) && ((localInterface instanceof IAccessibilityServiceInterface)))
			{
				service = (IAccessibilityServiceInterface)localInterface;
			}
			else
			{
				service = new AccessibilityServiceProxy(
						binder);
			}
		}
		return service;
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply,
			int flags) throws RemoteException
	{
		boolean result;
		switch (code)
		{
			case INTERFACE_TRANSACTION:
				// Answers the framework's descriptor query without calling enforceInterface.
				reply.writeString(DESCRIPTOR);
				result = true;
				break;
			case TRANSACTION_startForceClose:
				// Rejects a parcel whose interface token is not DESCRIPTOR before any argument is
				// read.
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in the order they were written, a binder and then a string
				// list, so any change must match the proxy.
				boolean _result_startForceClose = startForceClose(
						data.readStrongBinder(), data.createStringArrayList());
				reply.writeNoException();
				// Booleans travel as ints: true is written as 1 and false as 0.
				reply.writeInt(_result_startForceClose ? 1 : 0);
				result = true;
				break;
			case TRANSACTION_startNotiManage:
				data.enforceInterface(DESCRIPTOR);
				boolean _result_startNotiManage = startNotiManage(
						data.readStrongBinder(), data.createStringArrayList(),
						data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_result_startNotiManage ? 1 : 0);
				result = true;
				break;
			case TRANSACTION_getServicesStatus:
				data.enforceInterface(DESCRIPTOR);
				boolean _result_getServicesStatus = getServicesStatus();
				reply.writeNoException();
				reply.writeInt(_result_getServicesStatus ? 1 : 0);
				result = true;
				break;
			case TRANSACTION_setServicesStatus:
				data.enforceInterface(DESCRIPTOR);
				boolean _result_setServicesStatus = setServicesStatus(data
						.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_result_setServicesStatus ? 1 : 0);
				result = true;
				break;
			case TRANSACTION_writeServiceFlag:
				data.enforceInterface(DESCRIPTOR);
				boolean _result_writeServiceFlag = writeServiceFlag(
						data.readInt());
				reply.writeNoException();
				reply.writeInt(_result_writeServiceFlag ? 1 : 0);
				result = true;
				break;
			case TRANSACTION_setInterruptFlag:
				data.enforceInterface(DESCRIPTOR);
				boolean _result_setInterruptFlag = setInterruptFlag(
						data.readInt() != 0);
				reply.writeNoException();
				reply.writeInt(_result_setInterruptFlag ? 1 : 0);
				result = true;
				break;
			case TRANSACTION_getInterruptFlag:
				data.enforceInterface(DESCRIPTOR);
				boolean _result_getInterruptFlag = getInterruptFlag();
				reply.writeNoException();
				reply.writeInt(_result_getInterruptFlag ? 1 : 0);
				result = true;
				break;
			default:
				// Unknown codes go to Binder's default handling.
				result = super.onTransact(code, data, reply, flags);
		}
		return result;
	}

	/**
	 * These codes are the wire protocol shared with the proxy; renumbering one breaks calls that
	 * already use it.
	 */
	static final int TRANSACTION_startForceClose = 1;
	static final int TRANSACTION_startNotiManage = 2;
	static final int TRANSACTION_getServicesStatus = 3;
	static final int TRANSACTION_setServicesStatus = 4;
	static final int TRANSACTION_writeServiceFlag = 5;
	static final int TRANSACTION_setInterruptFlag = 6;
	static final int TRANSACTION_getInterruptFlag = 7;
}

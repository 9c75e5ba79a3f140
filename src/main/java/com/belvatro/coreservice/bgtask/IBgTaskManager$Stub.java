/*
 * Server-side Binder base for the task manager interface: a subclass implements the IBgTaskManager
 * methods, and onTransact unpacks each incoming Parcel, calls the matching method and writes its
 * result into the reply. asInterface is the client entry point: it returns the object directly
 * when it lives in the same process, and otherwise wraps the binder in a proxy that marshals each
 * call. The transaction codes and the order in which each case reads arguments must match what the
 * sending side writes, or values are read from the wrong positions.
 */
package com.belvatro.coreservice.bgtask;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import unnamed.BgTaskManagerProxy;

public abstract class IBgTaskManager$Stub extends Binder implements
		IBgTaskManager {
	private static final String DESCRIPTOR = "com.belvatro.coreservice.bgtask.IBgTaskManager";
	/**
	 * Each code selects one method in onTransact, and callers send the same number, so renumbering
	 * a code breaks any client built with the old value.
	 */
	static final int TRANSACTION_addRemoteTask = 2;
	static final int TRANSACTION_basicTypes = 1;
	static final int TRANSACTION_bringRemoteTaskTop = 6;
	static final int TRANSACTION_cancelRemoteTask = 5;
	static final int TRANSACTION_getRemoteTask = 10;
	static final int TRANSACTION_getRemoteTaskList = 9;
	static final int TRANSACTION_listenRemoteTaskState = 7;
	static final int TRANSACTION_pauseRemoteTask = 3;
	static final int TRANSACTION_resumeRemoteTask = 4;
	static final int TRANSACTION_unListenRemoteTaskState = 8;

	public IBgTaskManager$Stub() {
		// Registering this object under the descriptor is what lets queryLocalInterface in
		// asInterface find it, so same-process callers skip parceling entirely.
		attachInterface(this, "com.belvatro.coreservice.bgtask.IBgTaskManager");
	}

	public static IBgTaskManager asInterface(IBinder binder) {
		IBgTaskManager bgTaskmanager;
		if (binder == null) {
			bgTaskmanager = null;
		} else {
			// queryLocalInterface returns non-null only for a Binder in this process that was
			// attached with this descriptor; a binder from another process yields null.
			IInterface iInterFace = binder
					.queryLocalInterface("com.belvatro.coreservice.bgtask.IBgTaskManager");
			if (iInterFace != null && iInterFace instanceof IBgTaskManager) {
				bgTaskmanager = (IBgTaskManager) iInterFace;
			} else {
				// For a binder from another process, calls go through a proxy, so each method may
				// throw RemoteException.
				bgTaskmanager = new BgTaskManagerProxy(binder);
			}

		}
		return bgTaskmanager;
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		int result = 0;
		boolean handled = true;
		switch (code) {
		default:
			// Codes not handled here go to Binder.onTransact, and its boolean becomes the return
			// value; every handled case leaves handled at true.
			handled = super.onTransact(code, data, reply, flags);
			break;
		// Answers a descriptor query from the framework; no enforceInterface check is done for
		// this code.
		case INTERFACE_TRANSACTION:
			reply.writeString("com.belvatro.coreservice.bgtask.IBgTaskManager");
			break;
		case TRANSACTION_basicTypes: {
			// Checks that the interface token the caller wrote first matches this descriptor
			// before any argument is read; a mismatch throws instead of misreading data.
			data.enforceInterface("com.belvatro.coreservice.bgtask.IBgTaskManager");
			int intArg0 = data.readInt();
			long longP1 = data.readLong();
			// Booleans travel as ints, and any non-zero value reads as true.
			boolean booleanP2 = data.readInt() != 0;
			float floatArg0 = data.readFloat();
			double doubleArg0 = data.readDouble();
			String stringArg0 = data.readString();
			basicTypes(intArg0, longP1, booleanP2, floatArg0, doubleArg0,
					stringArg0);
			// The no-exception header must be written before any return value, because the proxy
			// reads it first.
			reply.writeNoException();
			break;
		}
		case TRANSACTION_addRemoteTask: {
			data.enforceInterface("com.belvatro.coreservice.bgtask.IBgTaskManager");
			String stringArg1 = data.readString();
			Bundle bundleP1 = null;
			// A nullable Bundle is sent as an int flag followed by the Bundle itself only when the
			// flag is non-zero; a flag of 0 gives null.
			if (0 != data.readInt()) {
				bundleP1 = Bundle.CREATOR.createFromParcel(data);
			}
			IBgTask iBgTask = addRemoteTask(stringArg1, bundleP1);
			reply.writeNoException();
			// The task crosses back as its binder; if the method returns null, a null binder is
			// written and the client receives null.
			IBinder iBinder = null;
			if (iBgTask != null) {
				iBinder = iBgTask.asBinder();
			}
			reply.writeStrongBinder(iBinder);
			break;
		}
		case TRANSACTION_pauseRemoteTask: {
			data.enforceInterface("com.belvatro.coreservice.bgtask.IBgTaskManager");
			String taskTag = data.readString();
			result = pauseRemoteTask(taskTag);
			reply.writeNoException();
			reply.writeInt(result);
			break;
		}
		case TRANSACTION_resumeRemoteTask: {
			data.enforceInterface("com.belvatro.coreservice.bgtask.IBgTaskManager");
			String stringP1 = data.readString();
			Bundle bundleP2 = null;
			if (0 != data.readInt()) {
				bundleP2 = Bundle.CREATOR.createFromParcel(data);
			}
			result = resumeRemoteTask(stringP1, bundleP2);
			reply.writeNoException();
			reply.writeInt(result);
			break;
		}
		case TRANSACTION_cancelRemoteTask: {
			data.enforceInterface("com.belvatro.coreservice.bgtask.IBgTaskManager");
			String taskTag = data.readString();
			result = cancelRemoteTask(taskTag);
			reply.writeNoException();
			reply.writeInt(result);
			break;
		}
		case TRANSACTION_bringRemoteTaskTop: {
			data.enforceInterface("com.belvatro.coreservice.bgtask.IBgTaskManager");
			String taskTag = data.readString();
			result = bringRemoteTaskTop(taskTag);
			reply.writeNoException();
			reply.writeInt(result);
			break;
		}
		case TRANSACTION_listenRemoteTaskState: {
			data.enforceInterface("com.belvatro.coreservice.bgtask.IBgTaskManager");
			String stringArg2 = data.readString();
			// The listener arrives as a binder and is wrapped by asInterface, so callbacks made on
			// it reach the registering process; a null binder gives a null listener.
			IBgTaskStateListener iBgTaskStateListener = IBgTaskStateListener$Stub
					.asInterface(data.readStrongBinder());
			result = listenRemoteTaskState(stringArg2, iBgTaskStateListener);
			reply.writeNoException();
			reply.writeInt(result);
			break;
		}
		case TRANSACTION_unListenRemoteTaskState: {
			data.enforceInterface("com.belvatro.coreservice.bgtask.IBgTaskManager");
			String stringP2 = data.readString();
			IBgTaskStateListener iBgTaskStateListener1 = IBgTaskStateListener$Stub
					.asInterface(data.readStrongBinder());
			result = unListenRemoteTaskState(stringP2, iBgTaskStateListener1);
			reply.writeNoException();
			reply.writeInt(result);
			break;
		}
		case TRANSACTION_getRemoteTaskList: {
			data.enforceInterface("com.belvatro.coreservice.bgtask.IBgTaskManager");
			List list = getRemoteTaskList();
			reply.writeNoException();
			// Each list element is written as a binder, so getRemoteTaskList must return a list of
			// IBinder objects.
			reply.writeBinderList(list);
			break;
		}
		case TRANSACTION_getRemoteTask: {
			data.enforceInterface("com.belvatro.coreservice.bgtask.IBgTaskManager");
			String taskTag = data.readString();
			IBgTask iBgTask1 = getRemoteTask(taskTag);
			reply.writeNoException();
			IBinder iBinder1 = null;
			if (iBgTask1 != null) {
				iBinder1 = iBgTask1.asBinder();
			}
			reply.writeStrongBinder(iBinder1);
			break;
		}
		}
		return handled;
	}
}

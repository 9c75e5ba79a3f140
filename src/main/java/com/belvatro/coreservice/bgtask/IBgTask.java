package com.belvatro.coreservice.bgtask;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Read-only view of a task across processes. Every getter is a binder call and may throw
 * RemoteException.
 */
public interface IBgTask extends IInterface {
	/**
	 * Demonstrates some basic types that you can use as parameters
	 * and return values in AIDL.
	 */
	void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
			double aDouble, String aString) throws android.os.RemoteException;
	
	String getTag() throws RemoteException;
	
	Bundle getData() throws RemoteException;
	
	int getState() throws RemoteException;
	
	int getProgressId()throws RemoteException;
	
	int getProgress()throws RemoteException;
	
	int getTotal()throws RemoteException;
	
	long getCreateTime() throws RemoteException;

	long getFinishedTime()throws RemoteException;
}

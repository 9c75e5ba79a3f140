/*
 * Declares the two remote clean-monitor operations; each can throw RemoteException when a
 * cross-process call fails.
 */
package com.belvatro.safe.optimize.ibinder;

import android.os.IInterface;
import android.os.RemoteException;

import com.belvatro.safe.optimize.monitoring.GarbageDataResult;

public interface ICleanMonitorInterface extends IInterface {
	
	public GarbageDataResult[] getCleanMonitorCurrFiles() throws RemoteException;
	
	public void resetMonitorData() throws RemoteException;
}

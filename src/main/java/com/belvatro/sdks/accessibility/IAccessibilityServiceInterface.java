/*
 * Contract for calls into the accessibility service, shared by the binder stub and its proxy. Each
 * method may throw RemoteException across processes, and each returns a boolean that the stub
 * encodes as 1 or 0.
 */
package com.belvatro.sdks.accessibility;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IAccessibilityServiceInterface extends IInterface
{
	/**
	 * The list is raw; through the stub it arrives as a list of strings built by
	 * createStringArrayList.
	 */
	public boolean startForceClose(IBinder binder,List pkgNameList) throws RemoteException;

	public boolean startNotiManage(IBinder binder,List protectNotiList,boolean ignoreCheck) throws RemoteException;

	public boolean getServicesStatus() throws RemoteException;

	public boolean setServicesStatus(boolean status)  throws RemoteException;
	
	public boolean writeServiceFlag(int flag)  throws RemoteException;
	
	public boolean setInterruptFlag(boolean flag) throws RemoteException;
	
	public boolean getInterruptFlag() throws RemoteException;

}

/*
 * Declares the operations of the scan-result center shared by both sides of the Binder link: list
 * and count queries, per-package checks, adding, updating and removing results, a cached lookup,
 * saving, and notification locking. ITrojanCenter$Stub dispatches incoming calls to these methods,
 * and TrojansCenter and TrojanCenterImpl each implement them, which is why every method declares
 * RemoteException.
 */
package com.belvatro.coreservice.safe;

import android.os.IInterface;
import android.os.RemoteException;

import com.belvatro.coreservice.appinfo.AppInfo;

import java.util.List;

public interface ITrojanCenter  extends IInterface
{
	public void basicTypes(int anInt, long aLong, boolean aBoolean,
			float aFloat, double aDouble, String aString)  throws RemoteException;
	
	public List getTrojanList()  throws RemoteException;

	public List getDangerList()  throws RemoteException;
	
	public List getInstalledTrojanList()  throws RemoteException;
	
	public List getInstalledDangerList()  throws RemoteException;
	
	public int getTrojanCount()  throws RemoteException;
	
	public int getDangerCount()  throws RemoteException;
	
	public boolean isTrojan(String G_PN_K) throws RemoteException;
	
	public boolean isDanger(String G_PN_K) throws RemoteException;
	
	public void addResult(AppInfo appInfo) throws RemoteException;
	
	public boolean updateResult(AppInfo appInfo) throws RemoteException;
	
	public void removeResult(String G_PN_K, boolean isTrojan) throws RemoteException;
	
	/**
	 * A null result is allowed; the stub encodes it as a 0 marker with no Trojan after it.
	 */
	public Trojan getCacheData(String G_PN_K) throws RemoteException;
	
	public void saveResult() throws RemoteException;
	
	public void checkCachedItemExist() throws RemoteException;
	
	public void lockNotify() throws RemoteException;
	
	public void unLockNotify() throws RemoteException;
}

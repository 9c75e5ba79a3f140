/*
 * Gives app code a client for the scan-result center that does not throw. On first use it asks
 * ServerLocator for the binder registered under ITrojanCenter's class name and turns it into an
 * ITrojanCenter through ITrojanCenter$Stub.asInterface; each method then forwards to that remote.
 * Any exception, including a RemoteException from a dead service, is caught and replaced by a
 * neutral result: an empty list, zero, false or null. The level constants here also set the
 * thresholds that Trojan uses to classify a verdict.
 */
package com.belvatro.coreservice.safe;

import android.content.Context;
import android.os.IBinder;

import com.belvatro.coreservice.appinfo.AppInfo;

import java.util.Collections;
import java.util.List;

import unnamed.ServerLocator;

public class TrojansCenter implements ITrojanCenter
{
	/**
	 * Levels are compared numerically: 1 and above is trojan, -10 and below is danger, and
	 * everything in between reads as safe in Trojan, including UNKNOW at -1.
	 */
	public static final int TROJAN_LEVEL_UNKNOW = -1; 
	public static final int TROJAN_LEVEL_SAFE = 0; 
	public static final int TROJAN_LEVEL_TROJAN = 1; 
	public static final int TROJAN_LEVEL_DANGER = -10; 
	public static final int TROJAN_USER_LEVEL_TROJAN = 100;

	public static final String TrojanCenterChanged_Action = "com.belvatro.safe.trojancenter.change";
	
	public static final String TrojanCenterChanged_Extra_VirusNum = "virusnum";
	
	/**
	 * Null if the locator returned no binder, since asInterface returns null in that case. Each
	 * call then throws NullPointerException, which the catch turns into the default result.
	 */
	ITrojanCenter mRemote;
	
	private  static TrojansCenter ourInstance = null;

	private TrojansCenter(Context aContext)
	{
		mRemote = ITrojanCenter$Stub
				.asInterface(ServerLocator
						.from(aContext.getApplicationContext())
						.findServer(ITrojanCenter.class.getName()));
	}
	
	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static TrojansCenter getInstance(Context context)
	{
		if (null == ourInstance)
		{
			ourInstance = new TrojansCenter(context);
		}
		return ourInstance;
	}
	
	@Override
	public void basicTypes(int anInt, long aLong, boolean aBoolean,
			float aFloat, double aDouble, String aString)
	{
	}

	/**
	 * This class is a client wrapper, not a binder, so it has no binder of its own to return.
	 */
	@Override
	public IBinder asBinder()
	{
		return null;
	}

	@Override
	public List getTrojanList()
	{
		List List_Trojans;
		try
		{
			List_Trojans = mRemote.getTrojanList();
		}
		catch (Exception e)
		{
			// Collections.emptyList is immutable, so a caller that adds to the returned list fails
			// only when the remote call has failed.
			List_Trojans = Collections.emptyList();
		}
		return List_Trojans;
	}

	@Override
	public List getDangerList()
	{
		List List_Danger;
		try
		{
			List_Danger = mRemote.getDangerList();
		}
		catch (Exception e)
		{
			List_Danger = Collections.emptyList();
		}
		return List_Danger;
	}
	
	
	@Override
	public List getInstalledTrojanList()
	{
		List List_Trojans;
		try
		{
			List_Trojans = mRemote.getInstalledTrojanList();
		}
		catch (Exception e)
		{
			List_Trojans = Collections.emptyList();
		}
		return List_Trojans;
	}
	
	@Override
	public List getInstalledDangerList()
	{
		List List_Danger;
		try
		{
			List_Danger = mRemote.getInstalledDangerList();
		}
		catch (Exception e)
		{
			List_Danger = Collections.emptyList();
		}
		return List_Danger;
	}
	
	
	@Override
	public int getTrojanCount()
	{
		int trojanCount;
		try
		{
			trojanCount = mRemote.getTrojanCount();
		}
		catch (Exception e)
		{
			trojanCount = 0;
		}
		return trojanCount;
	}
	
	@Override
	public int getDangerCount()
	{
		int dangerCount;
		try
		{
			dangerCount = mRemote.getDangerCount();
		}
		catch (Exception e)
		{
			dangerCount = 0;
		}
		return dangerCount;
	}

	@Override
	public boolean isTrojan(String G_PN_K)
	{
		boolean isTrojan;
		try
		{
			isTrojan = mRemote.isTrojan(G_PN_K);
		}
		catch (Exception e)
		{
			// A failed call reports false, which cannot be told apart from a package that is not a
			// trojan.
			isTrojan = false;
		}
		return isTrojan;
	}
	
	
	@Override
	public boolean isDanger(String G_PN_K)
	{
		boolean isDanger;
		try
		{
			isDanger = mRemote.isDanger(G_PN_K);
		}
		catch (Exception e)
		{
			isDanger = false;
		}
		return isDanger;
	}

	@Override
	public void addResult(AppInfo appInfo) {
		try
		{
			mRemote.addResult(appInfo);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean updateResult(AppInfo appInfo)
	{
		boolean result;
		try
		{
			result = mRemote.updateResult(appInfo);
		}
		catch (Exception e) {
			// A false result covers both a refused update and a failed call.
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void removeResult(String G_PN_K, boolean isTrojan)
	{
		try
		{			
			mRemote.removeResult(G_PN_K, isTrojan);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Trojan getCacheData(String G_PN_K)
	{
		// Stays null on failure, the same value a cache miss returns.
		Trojan data = null;
		
		try
		{
			data = mRemote.getCacheData(G_PN_K);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	@Override
	public void saveResult()
	{
		try
		{			
			mRemote.saveResult();
		}
		catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	public void checkCachedItemExist()
	{		
		try
		{
			mRemote.checkCachedItemExist();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void lockNotify()
	{
		try
		{
			mRemote.lockNotify();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void unLockNotify()
	{
		try
		{
			mRemote.unLockNotify();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Serves the scan-result center inside its own process by extending the Binder stub. Every call is
 * forwarded to one TrojanRecords object, built with the application instance from SafeApplication.
 * The stub's onTransact decodes remote calls and lands in these overrides, which pass arguments
 * and results through unchanged; basicTypes does nothing.
 */
package com.belvatro.coreservice.safe;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.safe.main.SafeApplication;

import java.util.List;

import unnamed.TrojanRecords;

public class TrojanCenterImpl extends ITrojanCenter$Stub
{
	/**
	 * The single store behind all calls. It is created once in the private constructor and never
	 * replaced.
	 */
	private TrojanRecords mTrojanCenter;
	private static TrojanCenterImpl mInstance = null;
	
	private TrojanCenterImpl()
	{
		mTrojanCenter = new TrojanRecords(SafeApplication
				.getInstance());
	}
	
	/**
	 * Creates the one instance on the first call and returns it on later calls, so all callers of
	 * getInstance share the same records object.
	 */
	public static TrojanCenterImpl getInstance()
	{
		if (null == mInstance)
		{
			mInstance = new TrojanCenterImpl();
		}
		return mInstance;
	}
	
	@Override
	public void basicTypes(int anInt, long aLong, boolean aBoolean,
			float aFloat, double aDouble, String aString)
	{
	}

	@Override
	public List getTrojanList() {
		return mTrojanCenter.getTrojanList();
	}

	@Override
	public List getDangerList() {
		return mTrojanCenter.getDangerList();
	}

	@Override
	public List getInstalledTrojanList() {
		return mTrojanCenter.getInstalledTrojanList();
	}

	@Override
	public List getInstalledDangerList() {
		return mTrojanCenter.getInstalledDangerList();
	}

	@Override
	public int getTrojanCount() {
		return mTrojanCenter.getTrojanCount();
	}

	@Override
	public int getDangerCount() {
		return mTrojanCenter.getDangerCount();
	}

	@Override
	public boolean isTrojan(String G_PN_K) {
		return mTrojanCenter.isTrojan(G_PN_K);
	}

	@Override
	public boolean isDanger(String G_PN_K) {
		return mTrojanCenter.isDanger(G_PN_K);
	}

	@Override
	public void addResult(AppInfo appInfo) {
		mTrojanCenter.addResult(appInfo);
	}

	@Override
	public boolean updateResult(AppInfo appInfo) {
		return mTrojanCenter.updateResult(appInfo);
	}

	@Override
	public void removeResult(String G_PN_K, boolean isTrojan) {
		mTrojanCenter.removeResult(G_PN_K, isTrojan);
	}

	@Override
	public Trojan getCacheData(String G_PN_K) {
		// If this returns null, the stub replies with a 0 marker instead of a Trojan.
		return mTrojanCenter.getCacheData(G_PN_K);
	}

	@Override
	public void saveResult() {
		mTrojanCenter.saveResult();
	}

	@Override
	public void checkCachedItemExist() {
		mTrojanCenter.checkCachedItemExist();
	}

	@Override
	public void lockNotify() {
		mTrojanCenter.lockNotify();
	}
	
	@Override
	public void unLockNotify() {
		mTrojanCenter.unLockNotify();
	}
}

/*
 * Bridges Java to the native cleaning library "clean_v2.6". A lazily created singleton loads the
 * library once and declares native entry points for app, advanced, white-path, big-file,
 * uninstall, remain and ad scans, plus file splitting. Its Show_ methods pass each info string
 * they receive on to a CleanNativeCallBack. Callers get the instance and assign
 * mCleanNativeCallBack before any Show_ method runs, because those methods use the field without a
 * null check. Several Show_ methods also trace the string under the "opt_native_scan" tag.
 */
package com.belvatro.safe.optimize;

import unnamed.CleanNativeCallBack;
import unnamed.DebugLog;
import unnamed.NativeLoader;

public class OptimizeInterface
{
	private static OptimizeInterface instance = null;
	/**
	 * Synchronized so that two concurrent first calls cannot create two instances and load the
	 * library twice.
	 */
	public static  synchronized OptimizeInterface getInstance()
	{
		if(instance==null)
			instance = new OptimizeInterface();
		return instance;
	}
	/**
	 * Must be assigned before any Show_ method runs, or that method throws a NullPointerException.
	 */
	public CleanNativeCallBack mCleanNativeCallBack; 
	/**
	 * Private, so getInstance is the only way to get an instance. The library loads here, so the
	 * first getInstance call bears the loading cost.
	 */
	private OptimizeInterface()
	{
		initLibc();
	}
	private void initLibc()
	{
		NativeLoader.load("clean_v2.6");
	}
	
	/**
	 * Implemented in the library loaded by the constructor. This class never reads the int
	 * results.
	 */
	public 	native int App_Scanning(int type,String path,String sId,String lang,int Ifsdcard);
	public native int App_advanced_Scanning(int type,String path,String sId,String lang,int Ifsdcard);
	/**
	 * Forwards the string to the callback and ignores flag, as every Show_ method in this class
	 * does.
	 */
	public void Show_advanced_Info(String info,int flag)
	{
		DebugLog.trace("opt_native_scan", "app data|  " + info);
		mCleanNativeCallBack.onAdvancedInfo(info);
	}
	public void Show_app_Info(String info,int flag)
	{
		DebugLog.trace("opt_native_scan", "app|  " + info);
		mCleanNativeCallBack.onAppInfo(info);
	}
	public void Show_big_file_Info(String info,int flag)
	{
		DebugLog.trace("opt_native_scan", "Show_big_file_Info|  " + info);
		mCleanNativeCallBack.onBigFileInfo(info);
	}
	public void Show_remain_Info(String info,int flag)
	{
	}
	/**
	 * The ten numbered remain variants, 0 to 9, each go to the callback method with the same
	 * digit.
	 */
	public void  Show_remain_Info_0(String info,int flag)
	{
		mCleanNativeCallBack.onRemainInfo0(info);
	}
	public void  Show_remain_Info_1(String info,int flag)
	{
		mCleanNativeCallBack.onRemainInfo1(info);
	}
	public void  Show_remain_Info_2(String info,int flag)
	{
		mCleanNativeCallBack.onRemainInfo2(info);
	}
	public void  Show_remain_Info_3(String info,int flag)
	{
		mCleanNativeCallBack.onRemainInfo3(info);
	}
	public void  Show_remain_Info_4(String info,int flag)
	{
		mCleanNativeCallBack.onRemainInfo4(info);
	}
	public void  Show_remain_Info_5(String info,int flag)
	{
		mCleanNativeCallBack.onRemainInfo5(info);
	}
	public void  Show_remain_Info_6(String info,int flag)
	{
		mCleanNativeCallBack.onRemainInfo6(info);
	}
	public void  Show_remain_Info_7(String info,int flag)
	{
		mCleanNativeCallBack.onRemainInfo7(info);
	}
	public void  Show_remain_Info_8(String info,int flag)
	{
		mCleanNativeCallBack.onRemainInfo8(info);
	}
	public void  Show_remain_Info_9(String info,int flag)
	{
		mCleanNativeCallBack.onRemainInfo9(info);
	}
	public void Show_uninstall_Info(String info,int flag)
	{
		mCleanNativeCallBack.onUninstallInfo(info);
	}

	public void Show_ad_Info(String info,int flag)
	{
		DebugLog.trace("opt_native_scan", "ads|  " + info);
		mCleanNativeCallBack.onAdInfo(info);
	}
	/**
	 * The big remain variants use the same 0 to 9 mapping onto the onRemainBigInfo methods.
	 */
	public void  Show_remain_big_Info_0(String info,int flag)
	{
		mCleanNativeCallBack.onRemainBigInfo0(info);
	}
	public void  Show_remain_big_Info_1(String info,int flag)
	{
		mCleanNativeCallBack.onRemainBigInfo1(info);
	}
	public void  Show_remain_big_Info_2(String info,int flag)
	{
		mCleanNativeCallBack.onRemainBigInfo2(info);
	}
	public void  Show_remain_big_Info_3(String info,int flag)
	{
		mCleanNativeCallBack.onRemainBigInfo3(info);
	}
	public void  Show_remain_big_Info_4(String info,int flag)
	{
		mCleanNativeCallBack.onRemainBigInfo4(info);
	}
	public void  Show_remain_big_Info_5(String info,int flag)
	{
		mCleanNativeCallBack.onRemainBigInfo5(info);
	}
	public void  Show_remain_big_Info_6(String info,int flag)
	{
		mCleanNativeCallBack.onRemainBigInfo6(info);
	}
	public void  Show_remain_big_Info_7(String info,int flag)
	{
		mCleanNativeCallBack.onRemainBigInfo7(info);
	}
	public void  Show_remain_big_Info_8(String info,int flag)
	{
		mCleanNativeCallBack.onRemainBigInfo8(info);
	}
	public void  Show_remain_big_Info_9(String info,int flag)
	{
		mCleanNativeCallBack.onRemainBigInfo9(info);
	}
	/**
	 * The three big variants that follow trace their string before forwarding it, as the app,
	 * advanced, big-file and ad methods do.
	 */
	public void Show_app_big_Info(String info,int flag)
	{
		DebugLog.trace("opt_native_scan", "Show_app_big_Info|" + info);
		mCleanNativeCallBack.onAppBigInfo(info);
	}
	public void Show_advanced_big_Info(String info,int flag)
	{
		DebugLog.trace("opt_native_scan", "Show_advanced_big_Info big|  " + info);
		mCleanNativeCallBack.onAdvancedBigInfo(info);
	}
	public void Show_ad_big_Info(String info,int flag)
	{
		DebugLog.trace("opt_native_scan", "Show_ad_big_Info|" + info);
		mCleanNativeCallBack.onAdBigInfo(info);
	}
	
	
	public native int White_Path_Scanning(String path,int ifsdcard);
	public void Show_white_path_Info(String info,int flag)
	{
		mCleanNativeCallBack.onWhitePathInfo(info);
	}
	/**
	 * The Big_file, Uninstall, Remain and Ad scans all take the sdcard flag as their last
	 * argument. Split_File takes only a source path and a destination path.
	 */
	public native int Big_file_Scanning(String name,int iflag,int size,String willNoused,String whiteList,int ifsdcard);
	public native int Split_File(String sourcePath,String destPath);
	public native int Uninstall_Scanning(String sourcePath,String tmp,String lang,int ifsdcard);
	public native int Remain_Scanning(int deepscan,String name,String mygamedir,String lang,int ifsdcard);
	public native int Ad_Scanning(String name,int flag, int ifsdcard);

}

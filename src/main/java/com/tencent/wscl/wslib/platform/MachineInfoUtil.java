/*
 * Collects device, SIM, wifi-adapter and OS build details from Build fields, TelephonyManager,
 * WifiManager, reflection and /proc/version. Each getter stands alone with no shared state.
 * Several turn a missing value into an empty string, while getICCID, getMSISDN and the plain Build
 * getters return values as given, null included.
 */
package com.tencent.wscl.wslib.platform;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class MachineInfoUtil
{
	/**
	 * Values follow Android API levels; for example, OS_1_5 = 3 equals Build.VERSION_CODES.CUPCAKE
	 * and OS_2_2 = 8 equals FROYO.
	 */
	public static final int OS_1_5 = 3;
	public static final int OS_1_6 = 4;
	public static final int OS_2 = 5;
	public static final int OS_2_0_1 = 6;
	public static final int OS_2_1 = 7;
	public static final int OS_2_2 = 8;
	public static final int OS_2_3_1 = 9;
	public static final int OS_2_3_3 = 10;
	public static final int OS_3_0 = 11;
	public static final int OS_3_1 = 12;
	public static final int OS_3_2 = 13;
	public static final int OS_4_0 = 14;
	public static final int OS_4_0_3 = 15;
	public static final int OS_4_1 = 16;
	private static final String TAG = "MachineInfoUtil";
	/**
	 * 获取机子的iemi ;
	 * 
	 * @return imei, 获取不到时为空字符串
	 */
	static public String getImei(Context context)
	{
		// Starts as "" so that a thrown exception and a null device id both leave the empty
		// string.
		String imei = "";
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (null == tm)
		{
			return imei;
		}

		try
		{
			imei = tm.getDeviceId();
			if (null == imei)
			{
				imei = "";
			}
		} catch (Exception ex)
		{
			// 获取失败时返回已有的值
		}

		return imei;
	}

	/**
	 * 获取机子的mac 参数 android中从wifi中获取 mac地址只有连上wifi才会有地址 当连接基站时 mac是空字符串;
	 * 
	 * @return mac, 获取不到时为空字符串
	 */
	static public String getMAC(Context context)
	{
		String mac = "";
		
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

		if (null == wifiManager)
		{
			return mac;
		}
		
		// A null info and a null address both end as "".
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (null == wifiInfo)
		{
			return mac;
		}

		mac = wifiInfo.getMacAddress();

		if (null == mac)
		{
			mac = "";
		}

		return mac;
	}

	/**
	 * 获取设备厂商 参数 例如：OPPO HTC
	 */
	static public String getManufacturer()
	{
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer == null)
		{
			manufacturer = "";
		}
		return manufacturer;
	}

	/**
	 * imsi是国际移动用户识别码的简写(International Mobile Subscriber Identification Number)
	 * 
	 * SIM卡唯一编号 国际编号最长为15位 常规格式：xxx-xx-xxxxxxxxx xxx是国家代码，中国为460
	 * CMCC的前两位是00、02、07，55，cucc的前两位是01、06，cdma的前两位是03，11.
	 * 
	 * 移动439003
     * 移动439002
     * 联通439001
	 */
	static public String getImsi(Context context)
	{
		String imsi = "";

		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		if (null == tm)
		{
			return imsi;
		}

		try
		{
			imsi = tm.getSubscriberId();
		} catch (Exception e)
		{
			Plog.e(TAG, "getImsi():" + e.toString());
		}

		// Checked after the try so that both a null id and a caught exception end as "".
		if (null == imsi)
		{
			imsi = "";
		}

		return imsi;
	}

	static public String getId()
	{
		return Build.ID;
	}

	/**
	 * 编译版本号 1.6 standard EUROPE/EUR 1.6/parp/rel-keys 的最前面
	 */
	static public String getRelease()
	{
		return Build.VERSION.RELEASE;
	}

	/**
	 * 手机材质型号名 例如：MT11
	 */
	static public String getModel()
	{
		return Build.MODEL;
	}

	/**
	 * 获取系统版本号类型：参数 int
	 */
	static public int getAPILevel()
	{
		return Build.VERSION.SDK_INT;
	}
	
	static public String getAPILevelString()
	{
		return Build.VERSION.SDK;
	}

	static public boolean isSDKVersionLarger1_5()
	{
		// All four version checks go through getSDKVersion, which parses the string SDK field
		// rather than reading SDK_INT.
		return getSDKVersion() > Build.VERSION_CODES.CUPCAKE;
	}

	static public boolean isSDKVersionBelow2()
	{
		return getSDKVersion() < Build.VERSION_CODES.ECLAIR;
	}

	static public boolean isSDKVersionLargerOrEquals2_2()
	{
		return getSDKVersion() >= Build.VERSION_CODES.FROYO;
	}
	
	static public boolean isSDKVersionLargerOrEquals4_0()
	{
		return getSDKVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	static public int getSDKVersion()
	{
		// Integer.valueOf throws NumberFormatException if the field is not numeric, and nothing
		// here catches it.
		return Integer.valueOf(Build.VERSION.SDK);		
	}
	
	static public String getBuildVersionIncremental()
	{
		return Build.VERSION.INCREMENTAL;
	}

	//暂时不实现
	public static String getRomName()
	{
		return "";
	}
	
	public static String getRomVersion()
	{
		return "";
	}

	public static String getRomFingerprint(){
		return "";
	}

	/**
	 * ICCID(Integrate circuit card identity) 集成电路卡识别码（固化在手机SIM卡中）
	 * 1.包含卡商,地域，编号等信息，由厂商写入，无法修改.
	 * 2.最多由19位数字组成，前6位是ITU分管的行业代码 中国为 89 86 第7位 和第8位 是国家代码 中国为 03 第9位和第10位 是运营商代码 
	 */
	public static String getICCID(Context context) {
		String ICCID = null;
		try {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// A null manager throws inside the try; the exception is caught and the result stays
			// null.
			ICCID = tm.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ICCID;
	}

	/**
	 * MSISDN（Mobile Station Integrated Service Digital Network Number）
	 * 手机号码,覆盖卡后 需要运营商重新写入.
	 */
	public static String getMSISDN(Context context) {
		String MSISDN = null;
		try {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			MSISDN = tm.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return MSISDN;
	}

	/**
	 * 返回Android ID的设置键名
	 */
	public static String getAndoidId() {
		// Returns the key name, not the ID value itself.
		return "android_id";
	}

	/**
	 * 获取产品名称
	 */
	public static String getProductName() {
		return Build.PRODUCT;
	}

	/**
	 * 通过反射获取RadioVersion
	 */
	public static String getRadioVersion() {
		String ret = "";
		try {
			Class clazz = Class.forName("android.os.Build");
			Method m = clazz.getMethod("getRadioVersion");
			// Any failure, such as the method not existing on older platforms, is caught and
			// leaves "". A null return from the call comes back as null.
			ret = (String)m.invoke(null);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return ret;

	}

	/**
	 * The brand (e.g., carrier) the software is customized for, if any
	 */
	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * The name of the industrial design
	 */
	public static String getDevice() {
		return Build.DEVICE;
	}

	/**
	 * The name of the underlying board, like "L7500".
	 */
	public static String getBoard() {
		return Build.BOARD;
	}
	

	/**
	 * 获取内核版本号
	 */
	public static String getKernelVersion() {
		String kernelVersion = "";
		InputStream inputStream = null;
		try {
			// If /proc/version cannot be opened, the method returns "" at once.
			inputStream = new FileInputStream("/proc/version");
		} catch (Throwable e) {
			e.printStackTrace();
			return kernelVersion;
		}
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
		inputStream), 8 * 1024);
		String info = "";
		String line = "";
		try {
			// Lines are joined with no separator, so a multi-line file becomes one string.
			while ((line = bufferedReader.readLine()) != null) {
				info += line;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		try {
			// Takes the token after "version " up to the next space, so "Linux version 3.4.0 (gcc
			// ...)" gives "3.4.0". Any exception while slicing leaves "".
			if (null != info && "" != info && !info.equals("")) {
				final String keyword = "version ";
				int index = info.indexOf(keyword);
				line = info.substring(index + keyword.length());
				index = line.indexOf(" ");
				kernelVersion = line.substring(0, index);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return kernelVersion;
	}

	/**
	 * OS 的版本
	 */
	public static String getVersionRelease() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The internal value used by the underlying source control to represent this
	 * build
	 */
	public static String getVersionIncremental() {
		return Build.VERSION.INCREMENTAL;
	}

}

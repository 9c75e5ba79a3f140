/*
 * Classifies the current connection into the NET_TYPE_ codes. It reports wifi when the active
 * network is wifi, otherwise a 2G or 3G guess from the telephony network type. It reports unknown
 * when nothing is active or the lookup throws.
 */
package com.tencent.wscl.wslib.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 获取网络类型工具类
 */
public class NetTypeUtil
{

	/** 未知网络 */
	static public final int	NET_TYPE_UNKNOW	= 0;

	/** wifi网络 */
	static public final int	NET_TYPE_WIFI	= 1;

	/** 2g网路 */
	static public final int	NET_TYPE_2G		= 2;

	/** 3g网路 */
	static public final int	NET_TYPE_3G		= 3;

	/** 电脑网络 */
	static public final int	NET_TYPE_PC		= 4;
	
	/** 4G网络 */
	static public final int	NET_TYPE_4G	= 5;
	
	static public int getNetType(Context context)
	{
		int netType = NET_TYPE_UNKNOW;

		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != conManager)
		{
			NetworkInfo networkInfo = null;
			try
			{
				networkInfo = conManager.getActiveNetworkInfo();
			} catch (Exception ex)
			{
				return netType;
			}
			if (null == networkInfo)
			{
				return netType;
			}

			// Any active network that is not wifi, not only a mobile one, is judged by the
			// telephony network type.
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
			{
				netType = NET_TYPE_WIFI;
			} else
			{
				TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (null != telManager)
				{
					netType = getMobileNetType(telManager.getNetworkType());
				}
			}
		}

		return netType;

	}

	/**
	 * Maps raw telephony types: GPRS, EDGE, CDMA and 1xRTT map to 2G, and UMTS, EVDO_0, EVDO_A,
	 * HSDPA, HSUPA and HSPA map to 3G. Any other value, LTE included, falls to NET_TYPE_UNKNOW;
	 * for example, NETWORK_TYPE_HSDPA gives 3.
	 */
	private static int getMobileNetType(int netRawType)
	{
		int ret = NET_TYPE_UNKNOW;
		switch (netRawType)
		{
		case TelephonyManager.NETWORK_TYPE_CDMA:
			ret = NET_TYPE_2G;
			break;

		case TelephonyManager.NETWORK_TYPE_EDGE:
			ret = NET_TYPE_2G;
			break;

		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			ret = NET_TYPE_3G;
			break;

		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			ret = NET_TYPE_3G;
			break;

		case TelephonyManager.NETWORK_TYPE_GPRS:
			ret = NET_TYPE_2G;
			break;

		case TelephonyManager.NETWORK_TYPE_HSDPA:
			ret = NET_TYPE_3G;
			break;

		case TelephonyManager.NETWORK_TYPE_HSPA:
			ret = NET_TYPE_3G;
			break;

		case TelephonyManager.NETWORK_TYPE_HSUPA:
			ret = NET_TYPE_3G;
			break;

		case TelephonyManager.NETWORK_TYPE_UMTS:
			ret = NET_TYPE_3G;
			break;

		case TelephonyManager.NETWORK_TYPE_1xRTT:/* 1xRTT for cdma2000 */
			ret = NET_TYPE_2G;
			break;

		default:
			ret = NET_TYPE_UNKNOW;
			break;

		}
		return ret;

	}
}

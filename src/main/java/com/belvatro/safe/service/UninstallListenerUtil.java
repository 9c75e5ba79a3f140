package com.belvatro.safe.service;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import unnamed.AppVersionUtil;
import unnamed.ActivityLauncher;
import unnamed.CipherUtil;
import unnamed.NativeLoader;
import unnamed.ByteUtil;
import unnamed.PrefUtils;

public class UninstallListenerUtil {

	static {// 加载native库
		NativeLoader.loadLibrary("uninstall");
	}

	private static final String TAG = "UninstallListenerUtil";
	private static String WEB_HEAD = System.getProperty("belvatro.server", "http://a.vendor.example") + "/p/a1.php?a=uninstfback&b=";

	// native函数用于执行监听卸载操作
	public static native int init(String dataDir, String feedbackUrl, String userSerial);

	private static String wipeSpaces(String str) {
		return str.replace(" ", "_");
	}

	public static String getFeddbackURL(Context ctx) {
		String feedbackURL = "";
		TelephonyManager TelephonyMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		StringBuilder dataBuilder = new StringBuilder();

		try {

			String imei = TelephonyMgr != null ? TelephonyMgr.getDeviceId() : "";
			dataBuilder.append("{\"IMEI\":\"").append(imei)// IMEI
					.append("\",\"product\":\"")
					.append(wipeSpaces(android.os.Build.MODEL))// 设备型号
					.append("\",\"sdk\":\"").append(Build.VERSION.SDK_INT)// android版本
					.append("\",\"v\":\"")
					.append(ActivityLauncher.getVersionCode(ctx))// 包版本
					.append("\",\"n\":\"")
					.append("SafeMgr_Android_V" + PrefUtils.getProductVersion(ctx)
							+ "_" + AppVersionUtil.getVersionName(ctx)).append("\"}");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String temp = dataBuilder.toString();

		try {
			feedbackURL = WEB_HEAD
					+ URLEncoder.encode(getEncryption(temp), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			feedbackURL = System.getProperty("belvatro.server", "http://www.vendor.example") + "/";
		}
		return feedbackURL;
	}

	private static String getEncryption(String temp) throws IOException {
		byte[] res = ByteUtil.toBytes((temp).replaceAll("&", " "));
		return CipherUtil.encrypt(res, 3);
	}

	public static String getUserSerial(Context context) {
		String serial;
		final Object um = context.getSystemService(Context.USER_SERVICE);
		if (um == null) {
			serial = null;
		} else {
			try {
				Method myUserHandleMethod = android.os.Process.class
						.getMethod("myUserHandle", (Class[]) null);
				Object myUserHandle = myUserHandleMethod.invoke(
						android.os.Process.class, (Object[]) null);
				Method method = um.getClass().getMethod("getSerialNumberForUser",
						myUserHandle.getClass());
				serial = String.valueOf(((Long) method.invoke(um, myUserHandle)).longValue());
			} catch (NoSuchMethodException e) {
				serial = null;
			} catch (IllegalArgumentException e) {
				serial = null;
			} catch (IllegalAccessException e) {
				serial = null;
			} catch (InvocationTargetException e) {
				serial = null;
			}
		}
		return serial;
	}
}

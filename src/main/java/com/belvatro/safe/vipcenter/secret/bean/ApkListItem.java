/*
 * Serializable holder for one APK found by a scan: where it lies, its package and version details,
 * display strings for size and version, whether it is installed or selected for deletion, and a
 * state code taken from the APK_ constants.
 */
package com.belvatro.safe.vipcenter.secret.bean;

import java.io.Serializable;

public class ApkListItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The codes run 1 to 8 and are not separate bits, since 0b0011 equals OLDERVER|REPEATED, so
	 * compare them with == rather than masks.
	 */
	public static final int APK_OLDERVER = 0b0001;		//版本过时
	public static final int APK_REPEATED = 0b0010;		//重复安装
	public static final int APK_DAMAGED = 0b0011;		//apk损坏
	public static final int APK_DANGER = 0b0100;		//存在安全隐患
	public static final int APK_TROJAN = 0b0101;		//带有木马病毒
	public static final int APK_INSTALLED = 0b0110;		//已安装，未卸载
	public static final int APK_UNINSTALLED = 0b0111;	//已卸载
	public static final int APK_NEWERVER = 0b1000;		//版本较新

	public String ID;
	public String path;
	public String appName;
	public String packageName;
	public int versionCode;

	public String appVersion; //供显示用的版本号
	public String versionFormatStr;

	public boolean shouldDel;//是否选中删除

	public boolean isInstalled = false; //是否已安装
	/**
	 * Starts at 0, which matches none of the APK_ codes.
	 */
	public int state = 0;
	public String formatSize;
	public String appDesc = "";
	public long appSize = 0;

}

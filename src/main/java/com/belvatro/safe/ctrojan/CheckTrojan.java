/*
 * Declares native static methods backed by the checktrojan library, whose name the static block
 * passes to NativeLoader.load when the class is first initialized, so loading is requested before
 * any of these methods can run.
 */
package com.belvatro.safe.ctrojan;

import unnamed.NativeLoader;

public class CheckTrojan {
	public static final String ERR_TAG = "CheckTrojan.java";

	public native static int getMyFile1(String myPath, String out) ;

	public native static int getMyFile2(String my1, String out1);

	public native static String getMydata(String file, String encode);

	public native static String getMyDK1(String md);

	public native static String getFileData(String file, String my);

	public native static String sha1(String who);

	public native static String md5str(String md6str);

	public native static String md5(String md5str);

	public native static String getMyParam(String key);

	public native static String getMyParam2(String md6str);

	public native static String getMyParam3(String md6param);

	public native static String getMyParam5();

	public native static String getVersion();

	public native static String getMyParam11(String md5str);

	public native static boolean getMyParam13(String obj);

	public native static String getMyParam12(String cy) ;

	static {
		// Runs once, during class initialization.
		NativeLoader.load("checktrojan");
	}
}

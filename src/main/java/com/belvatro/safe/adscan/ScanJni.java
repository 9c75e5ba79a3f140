/*
 * Declares the native class-name lookup, loading library "adscanjni" when the class initializes.
 */
package com.belvatro.safe.adscan;

public class ScanJni
{
	//根据给定的path获取该路径下的所有dex文件中的所有类的类名
	public static native String[] getDexClassList(String dexPath);

	static
	{
		System.loadLibrary("adscanjni");
	}
}

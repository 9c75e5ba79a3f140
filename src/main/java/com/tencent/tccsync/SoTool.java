package com.tencent.tccsync;

import android.content.Context;

import com.tencent.wscl.wslib.platform.LibraryLoadUtil;

/**
 * so库加载工具类
 * 
 */
public class SoTool {
	// so库名字
	private static String soName = "Sync";

	/**
	 * 加载so库
	 * 
	 * @param libName
	 *            so库名字
	 * @param context
	 *            应用上下文
	 * @return 是否成功
	 */
	public boolean loadLibrary(String libName, Context context) {
		// Returns whatever LibraryLoadUtil reports; this class keeps no loaded state of its own.
		return LibraryLoadUtil.loadLibrary(libName, context);
	}

	/**
	 * 设置SO名称
	 * 
	 * @param sName
	 *            新的名称
	 */
	public static void setLibName(String sName) {
		// Takes effect only if called before TccTeaEncryptDecrypt is first used, since its static
		// block reads the name once.
		soName = sName;
	}

	/**
	 * 取出so名称
	 */
	public static String getLibName() {
		return soName;
	}
}

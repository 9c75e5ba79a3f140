package com.tencent.qqpim.sdk.core.comm;

import android.content.Context;

/**
 * 全局变量
 */
public class Global {

	/**
	 * 应用上下文
	 */
	public static Context CONTEXT = null;
	
}

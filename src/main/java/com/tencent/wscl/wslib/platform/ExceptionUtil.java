/*
 * Renders a Throwable as text: its toString() followed by one line per non-null stack frame, each
 * line ending in a newline. A null Throwable gives null.
 */
package com.tencent.wscl.wslib.platform;

/**
 * 异常信息转化工具类
 */
public class ExceptionUtil
{
	/**
	 * 得到异常的堆栈信息
	 */
	public static String getStaclTraceString(Throwable t)
	{
		String stackTraceStr = null;
		if (t != null) {
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(t.toString() + "\n");
			StackTraceElement[] traceEles = t.getStackTrace();
			if (traceEles != null) {
				for (StackTraceElement stackTraceEle : traceEles) {
					if (stackTraceEle != null) {
						sBuilder.append(stackTraceEle.toString() + "\n");
					}

				}
				stackTraceStr = sBuilder.toString();
			}
		}
		return stackTraceStr;
	}
}

/*
 * Bridges Java to a native garbage-monitoring library. The library is loaded when the class
 * initializes. Native methods start monitoring, add or remove app paths, and fetch or clear
 * results. Results that native code pushes back are relayed to one static callback. Callers take
 * the single instance, register a callback, then start monitoring; the callback must be set before
 * native code reports, since it is called directly.
 */
package com.belvatro.safe.optimize.monitoring;

import unnamed.GarbageCleanCallback;
import unnamed.DebugLog;
import unnamed.NativeLoader;

public class CleanMonitoringInterface {
	private static GarbageCleanCallback mCleanMonitorNativeCallback = null;

	private CleanMonitoringInterface() {
	}

	private static CleanMonitoringInterface mInstance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CleanMonitoringInterface getmInstance() {
		if (mInstance == null) {
			mInstance = new CleanMonitoringInterface();
		}
		return mInstance;
	}

	static {
		// Runs during class initialization, so the native methods are bound before any instance
		// can call them.
		NativeLoader.loadLibrary("monitor_v1.1");
	}

	public native int garbage_monitor_start(String apkPath, String dataPath, String sdcardPath, long triggerMaxMS,long trigerMinMS);

	public native int installapp_paths_add(String apkPath, String dataPath, String sdcardPath);

	public native int uninstallapp_paths_remove(String sdcardPath);

	public native int clean_all_garbage_data_result();

	public native GarbageDataResult[] get_current_garbage_data_result();

	public void setCleanMonitorNativeCallback(GarbageCleanCallback cleanMonitorNativeCallback) {
		// The callback lives in a static field, so it is shared class-wide and each call replaces
		// the previous one.
		this.mCleanMonitorNativeCallback = cleanMonitorNativeCallback;
	}

	// callback invoked from native code
	private static synchronized void notifyTrashCleanCallback(GarbageDataResult[] result,long cleanTime) {
		if (DebugLog.isEnabled()) {
			// Any exception thrown while logging is caught here, so the results still reach the
			// callback below.
			try {
				for (int i = 0; i < result.length; i++) {
					DebugLog.log("CleanMonitor", "-------------------------------------------->" + i);
					DebugLog.log("CleanMonitor", "packageName=" + result[i].packageName);
					DebugLog.log("CleanMonitor", "appName=" + result[i].appName);
					DebugLog.log("CleanMonitor", "name=" + result[i].name);
					DebugLog.log("CleanMonitor", "des=" + result[i].des);
					DebugLog.log("CleanMonitor", "parentPath=" + result[i].parentPath);
					DebugLog.log("CleanMonitor", "trashFileList=" + result[i].trashFileList);
					DebugLog.log("CleanMonitor", "isExistWhite=" + result[i].isExistWhite);
					DebugLog.log("CleanMonitor", "fileListSize=" + result[i].fileListSize);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mCleanMonitorNativeCallback.onCleanResult(result,cleanTime);
	}
}
